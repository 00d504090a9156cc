/*
 * Static helpers that grade blood pressure and heart rate. getBloodPressLevel buckets a
 * systolic/diastolic pair against the thresholds in mHighArray and mLowArray into one of seven
 * level constants, which the result screen maps to text. getHeartRateHealth turns a heart rate
 * into a score, and getBloodPressEvaluation returns a three-int array of status, pressure value
 * and prediction.
 */
package com.norvelor.Measure.bloodpressure;

public class BloodPressureUtil {

    public static final int BLOOD_PRESSURE_LOW = 1;

    public static final int BLOOD_PRESSURE_NORMAL = 2;

    public static final int BLOOD_PRESSURE_NORMAL_PLUS = 3;

    public static final int BLOOD_PRESSURE_HIGH_LEVEL1 = 4;

    public static final int BLOOD_PRESSURE_HIGH_LEVEL2 = 5;

    public static final int BLOOD_PRESSURE_HIGH_LEVEL3 = 6;

    /**
     * Kept distinct from the other levels; callers compare against the constant itself, so its
     * position in the sequence does not matter.
     */
    public static final int BLOOD_PRESSURE_HIGH_LEVEL4 = 11;

    /**
     * Systolic thresholds in mmHg, indexed 0 to 4 by getBloodPressLevel.
     */
    public static final int[] mHighArray = {
            90, 120, 140, 160, 180
    };

    /**
     * Diastolic thresholds in mmHg, paired with mHighArray by index.
     */
    public static final int[] mLowArray = {
            60, 80, 90, 100, 110
    };

    public static int[] getBloodPressEvaluation(int systolic, int diastolic) {
        int status = 1;
        int pressValue = 120;
        int prediction = 25;

        // Status becomes 0 only when systolic is under 120 and the reading is under 90 systolic or
        // 60 diastolic, on the branches reached. Trace 85/70: deltaLow = -1.0, deltaDiff = -2.33,
        // delta = -1.0, condition = -1, so the else branch sets status 0.
        double deltaLow = 1.0d * (diastolic - 80) / 10;
        if (systolic < 120) {
            // 收缩压低于120mmHg时，按舒张压与80的偏差计算动态阈值来判断状态
            double deltaDiff = 1.0d * (systolic - 120) / 15;
            int threshold;
            if (diastolic >= 80) {
                threshold = (int) (120 + 20 * deltaLow);
            }
            else {
                threshold = (int) (120 + 15 * deltaLow);
            }
            double delta = deltaDiff < deltaLow ? deltaLow : deltaDiff;
            int condition = (int) Math.floor(delta);
            pressValue = systolic < threshold ? threshold : systolic;
            if (condition >= 0) {
                // 正常范围
                if (delta < 0.5) {
                    status = 1;
                    prediction = status * 20 + (pressValue - 90) * 20 / 40;
                    if (systolic < 90 || diastolic < 60) {
                        status = 0;
                    }
                }
            }
            else {
                // 偏低压区间
                status = 1;
                prediction = status * 20 + (pressValue - 90) * 20 / 40;
                if (systolic < 90 || diastolic < 60) {
                    status = 0;
                }
            }
        }
        // The returned value and prediction come from systolic alone: for 85 they are 85 and
        // 85*20/90 = 18 with integer division.
        pressValue = systolic;
        prediction = pressValue * 20 / 90;
        return new int[] {
                status, pressValue, prediction
        };
    }

    /**
     * Example results: 85/70 gives LOW; 115/75 NORMAL; 130/85 NORMAL_PLUS; 150/95 HIGH_LEVEL1;
     * 150/85 HIGH_LEVEL4, since diastolic is 90 or less in the 141-160 band; 170/105 HIGH_LEVEL2;
     * 190/115 HIGH_LEVEL3.
     */
    public static int getBloodPressLevel(int high, int low) {
        int level = BLOOD_PRESSURE_HIGH_LEVEL1;
        if (high >= mHighArray[0] && low >= mLowArray[0]) {
            if (high > mHighArray[4]) {
                // 高压：180mmHg以上
                level = BLOOD_PRESSURE_HIGH_LEVEL2;
                if (low > mLowArray[4]) {
                    // 低压：110mmHg以上
                    level = BLOOD_PRESSURE_HIGH_LEVEL3;
                }
            }
            else if (high > mHighArray[3]) {
                // 高压：161mmHg~180mmHg
                level = BLOOD_PRESSURE_HIGH_LEVEL1;
                if (low > mLowArray[3]) {
                    // 低压：100mmHg以上
                    level = BLOOD_PRESSURE_HIGH_LEVEL2;
                }
            }
            else if (high > mHighArray[2]) {
                // 高压：141mmHg~160mmHg
                level = BLOOD_PRESSURE_HIGH_LEVEL1;
                if (low <= mLowArray[2]) {
                    // 低压：90mmHg或以下
                    level = BLOOD_PRESSURE_HIGH_LEVEL4;
                }
            }
            else {
                level = BLOOD_PRESSURE_NORMAL_PLUS;
                // Reached only for systolic 90-140; NORMAL needs systolic at most 120 and
                // diastolic 60-80, and anything else here stays NORMAL_PLUS.
                if (high >= mHighArray[0] && high <= mHighArray[1] && low >= mLowArray[0] && low <= mLowArray[1]) {
                    // 高压：90mmHg~120mmHg，低压：60mmHg~80mmHg
                    level = BLOOD_PRESSURE_NORMAL;
                }
            }
        }
        else {
            // 高压低于90mmHg或低压低于60mmHg
            level = BLOOD_PRESSURE_LOW;
        }
        return level;
    }

    // 根据心率对身体健康的状况进行评分
    public static int getHeartRateHealth(int heartRate) {
        // Scores peak at 8 for 50-60 and 121-160, dip to 4 for 91-100, and fall to 3 below 50 or
        // above 160; e.g. 95 gives 4 and 130 gives 8.
        int score = 3;
        if (heartRate < 50)
            score = 3;
        else if (heartRate <= 60) {
            score = 8;
        }
        else if (heartRate <= 70) {
            score = 7;
        }
        else if (heartRate <= 80) {
            score = 6;
        }
        else if (heartRate <= 90) {
            score = 5;
        }
        else if (heartRate <= 100) {
            score = 4;
        }
        else if (heartRate <= 110) {
            score = 5;
        }
        else if (heartRate <= 120) {
            score = 6;
        }
        else if (heartRate <= 160) {
            score = 8;
        }
        else {
            score = 3;
        }
        return score;
    }
}
