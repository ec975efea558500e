/*
 * Read-only view of one interaction record: its interactors, type, source locator and flags.
 * Experiment details come through getExperiments, alongside the deprecated per-interaction PubMed
 * id and detection method.
 */
package de.welmetec.hu.ppi.wrapper;

import java.util.Collection;

public interface ProteinInteraction {

    public abstract Collection<Protein> getInteractors();

    public abstract String getInteractionType();

    @Deprecated
    public abstract String getPubMedId();

    public abstract String getResourceLocator();

    @Deprecated
    public abstract String getDetectionMethod();

    public abstract boolean isComplex();
    
    public abstract Collection<Experiment> getExperiments();

	public abstract boolean isDisease();

	public abstract boolean isPredicted();
}
