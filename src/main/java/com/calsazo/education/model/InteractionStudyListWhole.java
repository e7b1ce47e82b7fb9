/*
 * Holds a result list of InteractionStudyListItem records, as a plain data holder.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class InteractionStudyListWhole {
    public ArrayList<InteractionStudyListItem> result;
}
