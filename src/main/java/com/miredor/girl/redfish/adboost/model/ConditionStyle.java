package com.miredor.girl.redfish.adboost.model;

/** The look of a placement from the config's "cfg.styles": its layout template and title. */
public class ConditionStyle {
    public String title;
    private String templateNumber = "n1";

    public String getTemplateNumber() {
        return templateNumber == null ? "n1" : templateNumber;
    }
}
