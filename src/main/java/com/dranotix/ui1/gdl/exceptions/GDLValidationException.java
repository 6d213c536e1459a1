/*
 * Checked exception for a failed validation that can carry the GDLValidator whose rule was broken,
 * so a handler can show that rule's own message.
 */
package com.dranotix.ui1.gdl.exceptions;

import com.dranotix.ui1.gdl.GDLValidator;

public class GDLValidationException extends Exception {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null for the constructors that take no validator argument.
     */
    private GDLValidator validator = null;
    public GDLValidationException(String message) {
        super(message);
    }

    public GDLValidationException(String message, GDLValidator inValidator) {
        super(message);
        validator = inValidator;
    }

    public GDLValidationException(Throwable cause) {
        super(cause);
    }

    public GDLValidationException(Throwable cause, GDLValidator inValidator) {
        super(cause);
        validator = inValidator;
    }

    public GDLValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    public GDLValidationException(String message, Throwable cause, GDLValidator inValidator) {
        super(message, cause);
        validator = inValidator;
    }

    public GDLValidator getGDLValidator() {
        return validator;
    }
    
    /**
     * Returns an empty string when no validator is attached, otherwise the validator's configured
     * message.
     */
    public String getGDLValidatorMessage() {
        String message = "";
        if(validator == null) {
            return message;            
        }
        return validator.getValidationMessage();
    }
}
