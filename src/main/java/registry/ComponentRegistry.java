package registry;

import component.ComponentFactory;

/**
 * Table of encoders by type (firebase EncoderConfig.registerEncoder); register returns the table
 * so calls can be chained.
 */
public interface ComponentRegistry {
    /**
     * In BindingRegistry, a later register for the same type replaces the earlier factory.
     */
    ComponentRegistry register(Class type, ComponentFactory factory);
}
