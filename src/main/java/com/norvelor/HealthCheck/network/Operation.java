/*
 * Subclasses implement execute to do the work and return an OperationResult, and the callback
 * given at construction is what the sender reports to.
 */
package com.norvelor.HealthCheck.network;

/**
 * A unit of work that an OperationSender runs off the UI thread; its Callback hears the outcome
 * on the UI thread.
 */
public abstract class Operation {

	public interface Callback {
		void operationExecutedSuccess(Operation operation, OperationResult result);

		/** The exception may be null. */
		void operationExecutedFailed(Operation operation, Exception e);
	}

	public static class OperationResult {
		private final Object mData;

		public OperationResult(Object data) {
			// The data is an untyped Object; the callback casts it to what its operation returns.
			mData = data;
		}

		public Object getData() {
			return mData;
		}
	}

	private final Callback mCallback;

	public Operation(Callback callback) {
		mCallback = callback;
	}

	public Callback getCallback() {
		return mCallback;
	}

	/** Runs on a worker thread; a thrown exception reaches operationExecutedFailed. */
	public abstract OperationResult execute() throws Exception;
}
