/*
 * Command-line generator for EnumEditableSettingStoredScope.java. main appends a separator to the
 * directory in args[0] when it is missing. The private method then builds the target file and
 * passes it, the fixed package and the three scope names from getValues to AxisEnumWriter, which
 * does the writing.
 */
package com.dranotix.manager.webclient.webservice.manager.util;

import com.dranotix.commoncore.util.AxisEnumWriter;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Class used to generate the EnumEditableSettingStoredScope Class.
 */
public class GenerateEnumEditableSettingStoredScope {

    private static final String ENUM_NAME = "EnumEditableSettingStoredScope.java";
    private static final String PACKAGE = "com.dranotix.manager.webclient.webservice.manager";

    /**
     * Generates EnumEditableSettingStoredScope.
     * @param args args[0] is the absolute path of the file to be generated.
     * @throws Exception Exception
     */
    public static void main(String[] args) throws Exception {

        String path = args[0];

        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }

        generateSystemSettignEnum(path);
    }

    private static void generateSystemSettignEnum(String path) throws IOException {

        File enumFile = new File(path + ENUM_NAME);
        AxisEnumWriter aew = new AxisEnumWriter(enumFile, PACKAGE, getValues());
        aew.write();
    }

    private static List<String> getValues() {

        String[] values = {
                "HOST",
                "PROFILE",
                "SYSTEM"
        };
        // Arrays.asList gives a fixed-size list backed by the array, holding HOST, PROFILE and
        // SYSTEM in that order.
        return Arrays.asList(values);
    }

}
