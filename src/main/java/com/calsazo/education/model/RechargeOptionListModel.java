/*
 * Holds an int status and a list of RechargeOptionModel entries.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class RechargeOptionListModel {
    public int status;
    public ArrayList<RechargeOptionModel> result;
}
