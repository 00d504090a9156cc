/*
 * Names the workout plan assets as constants and builds the same paths from a type string and a
 * level. The BODY_* constants use the "hiit" prefix, which matches LEVEL_TYPE_HIIT, so get("hiit",
 * 2) equals BODY_LEVEL_2.
 */
package com.norvelor.HealthPlan.workout;

/**
 * The plan assets, one per workout type and level 1-6: a JSON array with one entry per day, each
 * day an array of its exercise names.
 */
public class WorkoutAssetPaths {
	public static final String BODY_LEVEL_1 = "workout/hiit_1.json", BODY_LEVEL_2 = "workout/hiit_2.json",
			BODY_LEVEL_3 = "workout/hiit_3.json", BODY_LEVEL_4 = "workout/hiit_4.json",
			BODY_LEVEL_5 = "workout/hiit_5.json", BODY_LEVEL_6 = "workout/hiit_6.json";
	public static final String ABS_LEVEL_1 = "workout/abs_1.json", ABS_LEVEL_2 = "workout/abs_2.json",
			ABS_LEVEL_3 = "workout/abs_3.json", ABS_LEVEL_4 = "workout/abs_4.json",
			ABS_LEVEL_5 = "workout/abs_5.json", ABS_LEVEL_6 = "workout/abs_6.json";
	public static final String ASS_LEVEL_1 = "workout/ass_1.json", ASS_LEVEL_2 = "workout/ass_2.json",
			ASS_LEVEL_3 = "workout/ass_3.json", ASS_LEVEL_4 = "workout/ass_4.json",
			ASS_LEVEL_5 = "workout/ass_5.json", ASS_LEVEL_6 = "workout/ass_6.json";
	public static final String LEG_LEVEL_1 = "workout/leg_1.json", LEG_LEVEL_2 = "workout/leg_2.json",
			LEG_LEVEL_3 = "workout/leg_3.json", LEG_LEVEL_4 = "workout/leg_4.json",
			LEG_LEVEL_5 = "workout/leg_5.json", LEG_LEVEL_6 = "workout/leg_6.json";

	/** The asset of a WorkoutLevelActivity.LEVEL_TYPE_* and a level 1-6, as named above. */
	public static String get(String levelType, int level) {
		// Example: get("abs", 3) gives "workout/abs_3.json", the same as ABS_LEVEL_3. No range
		// check is made, so any level is turned into a path.
		return "workout/" + levelType + "_" + level + ".json";
	}
}
