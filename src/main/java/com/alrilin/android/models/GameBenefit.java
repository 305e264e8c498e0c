/*
 * Mutable bean describing one game benefit: a title, a separate En title, a description and an
 * integer image id. The strings are null and the id is 0 until set. Getters return whatever the
 * setters last stored, with no checks.
 */
package com.alrilin.android.models;

public class GameBenefit {
    private String benefitTitle;
    private String benefitTitleEn;
    private String benefitDesc;
    private int benefitImageId;

    public String getBenefitDesc() {
        return benefitDesc;
    }

    public int getBenefitImageId() {
        return benefitImageId;
    }

    public String getBenefitTitle() {
        return benefitTitle;
    }

    public String getBenefitTitleEn() {
        return benefitTitleEn;
    }

    public void setBenefitDesc(String benefitDesc) {
        this.benefitDesc = benefitDesc;
    }

    public void setBenefitImageId(int benefitImageId) {
        this.benefitImageId = benefitImageId;
    }

    public void setBenefitTitle(String benefitTitle) {
        this.benefitTitle = benefitTitle;
    }

    public void setBenefitTitleEn(String benefitTitleEn) {
        this.benefitTitleEn = benefitTitleEn;
    }
}
