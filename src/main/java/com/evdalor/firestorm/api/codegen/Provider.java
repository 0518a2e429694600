/*
 * Contract for a code generator: it reports its id, receives the configuration through setConfig,
 * and generates code for a project while reporting to a ProgressListener.
 */
package com.evdalor.firestorm.api.codegen;

import com.evdalor.common.progress.ProgressListener;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.project.dom.Project;

/**
 * A code generation plug-in, registered under its provider id.
 */
public interface Provider {

    public String getProviderId();

    public void setConfig(FireStormConfig config);

    public void generateCode(Project project, ProviderOptions options, ProgressListener listener);
}
