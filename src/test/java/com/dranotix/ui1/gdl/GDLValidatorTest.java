/*
 * Checks how GDLValidator reads its validation settings from the attributes of one XML element,
 * and which strings validate() then accepts. Each test builds a validator from an attribute string
 * through the helper. It then asserts the type the validator settled on and its verdicts,
 * including the cases where it falls back to accepting everything.
 */
package com.dranotix.ui1.gdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

public class GDLValidatorTest {

    /**
     * Wraps the attributes in a self-closing Control element and parses it with a default DOM
     * builder, so the string must be well-formed XML attributes; a parse error throws out of the
     * test.
     */
    private static GDLValidator validator(String attributes) throws Exception {
        return new GDLValidator(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader("<Control " + attributes + "/>"))).getDocumentElement());
    }

    @Test
    public void numericAcceptsMinUpToButNotIncludingMax() throws Exception {
        GDLValidator v = validator("validationType='numeric' validationMin='1' validationMax='10' validationMessage='1 to 9'");
        assertEquals(GDLValidator.VALIDATION_TYPES.NUMERIC, v.getValidationType());
        assertEquals("1 to 9", v.getValidationMessage());
        assertTrue(v.validate("1"));
        assertTrue(v.validate("9"));
        assertFalse(v.validate("10"));
        assertFalse(v.validate("0"));
        // Only whole numbers pass: 1.5 lies inside the range but is still refused.
        assertFalse(v.validate("1.5"));
        assertFalse(v.validate(""));
        // Type name and allow-blank flag are matched regardless of case, and allowing blank turns
        // the empty-string refusal above into acceptance.
        assertTrue(validator("validationType='NUMERIC' validationMin='1' validationMax='10' validationAllowBlank='TRUE'").validate(""));
    }

    @Test
    public void aBadBoundTurnsValidationOff() throws Exception {
        GDLValidator v = validator("validationType='numeric' validationMin='one' validationMax='10'");
        // An unparsable minimum makes the validator fall back to NONE instead of throwing.
        assertEquals(GDLValidator.VALIDATION_TYPES.NONE, v.getValidationType());
        assertTrue(v.validate("anything"));
    }

    @Test
    public void regexMustMatchTheWholeValue() throws Exception {
        GDLValidator v = validator("validationType='regex' validationRegEx='[0-9]+'");
        assertTrue(v.validate("123"));
        assertFalse(v.validate("12a"));
        // A pattern that fails to compile makes validate accept any value rather than throw.
        assertTrue("a malformed pattern accepts", validator("validationType='regex' validationRegEx='['").validate("x"));
    }

    @Test
    public void noneAndUnknownTypesAcceptEverything() throws Exception {
        assertTrue(validator("validationType='none'").validate(null));
        GDLValidator unknown = validator("validationType='postcode'");
        assertEquals(GDLValidator.VALIDATION_TYPES.NONE, unknown.getValidationType());
        assertTrue(unknown.validate("x"));
    }
}
