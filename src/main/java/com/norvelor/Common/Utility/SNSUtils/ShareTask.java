/*
 * One method that carries out a share when called.
 */
package com.norvelor.Common.Utility.SNSUtils;

/**
 * A share that can be carried out.
 */
public interface ShareTask {
	void share();
}
