/*
 * Lists EvaluateItem entries under result, each with a string id, type and description.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class EvaluateInfoModel {
    public ArrayList<EvaluateItem> result;

    public static class EvaluateItem {
        public String id;
        public String type;
        public String description;
    }
}
