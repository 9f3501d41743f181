package com.solriza.gaofit.utils;

public class WeightUtil {

    /**
     * @param weight 千克
     * @param height 厘米
     * @return 返回BMI保留一位小数
     */
    public static float getBMI(float weight, float height) {
        // Height is converted from cm to m. For example, 70 kg at 175 cm gives 22.857, which
        // rounds to 22.9. A height of 0 gives Infinity.
        float height_ = height / 100;
        float bmi = weight / (height_ * height_);
        float bmi2 = Math.round(bmi * 10);
        bmi2 = bmi2 / 10;
        return bmi2;
    }

    /**
     * @param weightKg 千克
     * @param hightCm  厘米
     * @return 0:偏瘦 1:标准 2:超重 3:轻度肥胖 4:中度肥胖
     */
    public static int getSomatotype(float weightKg, float hightCm) {
        double bmi = getBMI(weightKg, hightCm);
        // Compares the rounded BMI, so 22.9 itself already falls in category 2.
        if (bmi < 18.5) {
            return 0;
        } else if (bmi < 22.9f) {
            return 1;
        } else if (bmi <= 26.9) {
            return 2;
        } else if (bmi <= 29.9) {
            return 3;
        } else {
            return 4;
        }
    }
}
