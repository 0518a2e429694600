package com.evdalor.firestorm.api.codegen;

/**
 * Options handed to a Provider when it generates code.
 */
public interface ProviderOptions {
}
