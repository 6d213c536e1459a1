/*
 * Command-line generator for EnumEditableSettingUnit.java that follows the same steps as the other
 * enum generators here. args[0] names a directory, a separator is appended when it is missing, and
 * AxisEnumWriter writes the file from the fixed package and the sixteen unit names in getValues.
 */
package com.dranotix.manager.webclient.webservice.manager.util;

import com.dranotix.commoncore.util.AxisEnumWriter;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Class used to generate the EnumEditableSettingUnit Class.
 */
public class GenerateEnumEditableSettingUnit {

    private static final String ENUM_NAME = "EnumEditableSettingUnit.java";
    private static final String PACKAGE = "com.dranotix.manager.webclient.webservice.manager";

    /**
     * Generates EnumEditableSettingUnit.
     * @param args args[0] is the absolute path of the file to be generated.
     * @throws Exception Exception
     */
    public static void main(String[] args) throws Exception {

        String path = args[0];

        // An empty argument does not end with the separator, so it becomes the separator alone and
        // the file lands in the root directory, for example "/EnumEditableSettingUnit.java" on
        // Unix.
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }

        generateSystemSettignEnum(path);
    }

    private static void generateSystemSettignEnum(String path) throws IOException {

        File enumFile = new File(path + ENUM_NAME);
        AxisEnumWriter aew = new AxisEnumWriter(enumFile, PACKAGE, getValues());
        // Any IOException from write propagates out through main, which declares throws Exception.
        aew.write();
    }

    private static List<String> getValues() {

        String[] values = {
                "IPLIST_ID",
                "PORTLIST_ID",
                "NONE",
                "SECONDS",
                "MINUTES",
                "HOURS",
                "DAYS",
                "WEEKS",
                "MONTHS",
                "YEARS",
                "KBYTES",
                "MBYTES",
                "PERCENT",
                "PORT",
                "HOST",
                "EMAIL"
         };
        return Arrays.asList(values);
    }

}
