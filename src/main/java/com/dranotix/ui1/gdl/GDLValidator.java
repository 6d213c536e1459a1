/*
 * Holds the validation rules for one input value and checks a string against them. The rules come
 * either from arguments or from the attributes of an XML DOM node. The node constructor parses
 * each attribute into locals and assigns the fields at the end. It falls back to the no-validation
 * type when the type name or a numeric bound cannot be parsed. validate dispatches on the type:
 * NONE and SCRIPT accept every value, REGEX needs a whole-string match, and NUMERIC needs an
 * integer in a half-open range; blank input passes first when blanks are allowed.
 */
package com.dranotix.ui1.gdl;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class GDLValidator
{
    private static final Log log = LogFactory.getLog(GDLValidator.class);
    
    /**
     * Attribute names looked up on the validator node; the same names appear in the log messages
     * when a value fails to parse.
     */
    public static final String VALIDATION_TYPE = "validationType";
    public static final String VALIDATION_MESSAGE = "validationMessage";
    public static final String VALIDATION_ALLOWBLANK = "validationAllowBlank";
    public static final String VALIDATION_MIN = "validationMin";
    public static final String VALIDATION_MAX = "validationMax";
    public static final String VALIDATION_REGEX = "validationRegEx";
    
    /**
     * Compared against the lower-cased attribute text, so "TRUE" and "True" also allow blank
     * input, and any other text leaves blanks disallowed.
     */
    public static final String VALIDATION_ALLOWBLANK_TRUE = "true";
    public static final String VALIDATION_ALLOWBLANK_FALSE = "false";

    public enum VALIDATION_TYPES {
        NONE, NUMERIC, REGEX, SCRIPT
    }

    private VALIDATION_TYPES validationType;
    private String validationMessage;
    private boolean validationAllowBlank;
    /**
     * Inclusive lower and exclusive upper bound used only by NUMERIC checks.
     */
    private int validationMin;
    private int validationMax;
    /**
     * Java regex that must match the entire input, used only by REGEX checks.
     */
    private String validationRegEx;
    
    /**
     * Uses the same defaults the node constructor keeps for missing attributes, so with type NONE
     * validate accepts every value.
     */
    public GDLValidator() {
        validationType = VALIDATION_TYPES.NONE;
        validationMessage = "";
        validationAllowBlank = false;
        validationMin = 0;
        validationMax = 0;
        validationRegEx = "";
    }
    
    /**
     * Arguments are stored as given with no checks; a null type matches none of the branches in
     * validate, so every value then passes.
     */
    public GDLValidator(VALIDATION_TYPES newValidationType, String newValidationMessage, boolean newValidationAllowBlank, int newValidationMin, int newValidationMax, String newValidationRegEx)
    {
        validationType = newValidationType;
        validationMessage = newValidationMessage;
        validationAllowBlank = newValidationAllowBlank;
        validationMin = newValidationMin;
        validationMax = newValidationMax;
        validationRegEx = newValidationRegEx;
    }

    public GDLValidator(Node validatorNode)
    {
        // initialize local variables
        VALIDATION_TYPES newValidationType = VALIDATION_TYPES.NONE;
        String newValidationMessage = "";
        boolean newValidationAllowBlank = false;
        int newValidationMin = 0;
        int newValidationMax = 0;
        String newValidationRegEx = "";
        
        // retrieve all the attributes
        NamedNodeMap attribList = validatorNode.getAttributes();
        // A node with no attributes keeps every default, the same state as the no-argument
        // constructor.
        if ((attribList != null) && (attribList.getLength() > 0)) {
            Node tempAttrib = attribList.getNamedItem(VALIDATION_TYPE);
            if (tempAttrib != null) {
                try {
                    // Upper-casing lets "numeric" map to NUMERIC; an unknown name or a null node
                    // value throws, is caught and logged, and leaves the type NONE.
                    newValidationType = VALIDATION_TYPES.valueOf(tempAttrib.getNodeValue().toUpperCase());
                } catch (Throwable t) {
                    log.error("GDLValidation - an invalid validationType was specified.", t);
                } 
            }

            tempAttrib = attribList.getNamedItem(VALIDATION_MESSAGE);
            if (tempAttrib != null) {
                newValidationMessage = tempAttrib.getNodeValue();
            }
            
            tempAttrib = attribList.getNamedItem(VALIDATION_ALLOWBLANK);
            if ((tempAttrib != null) && (tempAttrib.getNodeValue() != null)) {
                newValidationAllowBlank = VALIDATION_ALLOWBLANK_TRUE.equals(tempAttrib.getNodeValue().toLowerCase());
            }
            
            tempAttrib = attribList.getNamedItem(VALIDATION_MIN);
            if (tempAttrib != null) {
                try {
                    newValidationMin = Integer.parseInt(tempAttrib.getNodeValue());
                } catch (Throwable t) {
                    // An unparsable bound switches validation off entirely. Because the type
                    // attribute is read first, this reset wins even over a valid type:
                    // validationType="numeric" with validationMin="a" ends as NONE.
                    newValidationType = VALIDATION_TYPES.NONE;
                    log.error("GDLValidation - an invalid "+VALIDATION_MIN+" was specified: "+tempAttrib.getNodeValue(), t);
                } 
            }

            tempAttrib = attribList.getNamedItem(VALIDATION_MAX);
            if (tempAttrib != null) {
                try {
                    newValidationMax = Integer.parseInt(tempAttrib.getNodeValue());
                } catch (Throwable t) {
                    newValidationType = VALIDATION_TYPES.NONE;
                    log.error("GDLValidation - an invalid "+VALIDATION_MAX+" was specified: "+tempAttrib.getNodeValue(), t);                    
                } 
            }
            
            tempAttrib = attribList.getNamedItem(VALIDATION_REGEX);
            if (tempAttrib != null) {
                try {
                    newValidationRegEx = tempAttrib.getNodeValue();
                } catch (Throwable t) {
                    newValidationType = VALIDATION_TYPES.NONE;
                    log.error("GDLValidation - an invalid "+VALIDATION_REGEX+" was specified: "+tempAttrib.getNodeValue(), t);                                        
                } 
            }
        }
        
        // set the fields with the new values
        validationType = newValidationType;
        validationMessage = newValidationMessage;
        validationAllowBlank = newValidationAllowBlank;
        validationMin = newValidationMin;
        validationMax = newValidationMax;
        validationRegEx = newValidationRegEx;
    }
    
    /**
     * @return Returns the validationType.
     */
    public VALIDATION_TYPES getValidationType() {
        return validationType;
    }
    
    /**
     * @param value The validationType to set.
     */
    public void setValidationType(VALIDATION_TYPES value) {
        validationType = value;
    }

    /**
     * @return Returns the validationMessage.
     */
    public String getValidationMessage() {
        return validationMessage;
    }
    
    /**
     * @param value The validationMessage to set.
     */
    public void setValidationMessage(String value) {
        validationMessage = value;
    }

    /**
     * @return Returns the validationAllowBlank.
     */
    public boolean getValidationAllowBlank() {
        return validationAllowBlank;
    }
    
    /**
     * @param value The validationAllowBlank to set.
     */
    public void setValidationRequired(boolean value) {
        validationAllowBlank = value;
    }
    
    /**
     * @return Returns the validationMin.
     */
    public int getValidationMin() {
        return validationMin;
    }
    
    /**
     * @param value The validationMin to set.
     */
    public void setValidationMin(int value) {
        validationMin = value;
    }

    /**
     * @return Returns the validationMax.
     */
    public int getValidationMax() {
        return validationMax;
    }
    
    /**
     * @param value The validationMax to set.
     */
    public void setValidationMax(int value) {
        validationMax = value;
    }
    
    /**
     * @return Returns the validationRegEx.
     */
    public String getValidationRegEx() {
        return validationRegEx;
    }
    
    /**
     * @param value The validationRegEx to set.
     */
    public void setValidationRegEx(String value) {
        validationRegEx = value;
    }

    /** this method validates a string input value against the validator imposed
     * @param value - String input value to validate
     * @return true if the value passes validation, false otherwise
     */
    public boolean validate(String value) {
        boolean result = true;
        // NONE accepts any value, including null.
        if (!VALIDATION_TYPES.NONE.equals(validationType)) {
            // if value is empty and validationAllowBlank is true then return true as it is allowed to be blank

            if (validationAllowBlank && ((value == null) || (value.length() == 0))) {
            	result = true;
            } else {
	            if (VALIDATION_TYPES.REGEX.equals(validationType)) {
	                try {
	                    // Pattern.matches needs the whole value to match, so the regex "[0-9]+"
	                    // rejects "12a"; null reaches here only when blanks are disallowed and is
	                    // rejected.
	                    result = (value != null) && Pattern.matches(validationRegEx, value);
	                } catch (PatternSyntaxException pse) {
	                    log.error("GDLValidation - validate - PatternSyntaxException thrown:\n" + pse.getMessage(), pse);
	                    // A pattern that fails to compile lets the value pass instead of rejecting
	                    // it, and the error is logged.
	                    result = true;
	                }
	            } else if (VALIDATION_TYPES.NUMERIC.equals(validationType)) {
	                // Blank input that reaches this point is rejected, since allowed blanks were
	                // already accepted above.
	                if (!validationAllowBlank && ((value == null) || (value.equalsIgnoreCase("")))) {
	                    return false;
	                }
	
	                try {
	                    int intVal = Integer.parseInt(value);
	                    // Min is inclusive and max is exclusive: with min 1 and max 10, "1" and
	                    // "9" pass but "10" fails.
	                    if ((intVal < validationMin) || (intVal >= validationMax)) {
	                        return false;
	                    }
	                    
	                } catch (Throwable t) {
	                    // Text that is not an int, such as "3.5" or a number beyond int range,
	                    // makes parseInt throw and is rejected.
	                    return false;
	                }
	            }
            }
        }
        // SCRIPT has no branch above, so it reaches here with result still true and passes every
        // value.
        return result;
    }
}
