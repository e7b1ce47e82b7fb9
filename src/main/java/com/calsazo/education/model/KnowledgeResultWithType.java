/*
 * Bundles a KnowledgeResult with an int type. The constructor sets both, but both fields stay
 * publicly writable afterwards.
 */
package com.calsazo.education.model;

public class KnowledgeResultWithType {
    public KnowledgeResult originModels;
    public int type;

    public KnowledgeResultWithType(KnowledgeResult originModels, int type) {
        this.originModels = originModels;
        this.type = type;
    }
}
