package com.dranotix.manager.webclient.webservice.manager.util;

import com.dranotix.commoncore.util.AxisEnumWriter;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Class used to generate the EnumTimeFilterType Class
 **/
public class GenerateEnumTimeFilterType {
    private static final String ENUM_NAME = "EnumTimeFilterType.java";
    private static final String PACKAGE = "com.dranotix.manager.webclient.webservice.manager";

    /**
     * Generates the EnumTimeFilterType.
     * @param args args[0] is the absolute path of the file to be generated.
     * @throws Exception throws Exception
     */
    public static void main(String[] args) throws Exception {
        // Without an argument this throws ArrayIndexOutOfBoundsException, which main declares and
        // does not catch.
        String path = args[0];
        // args[0] is the directory to write into. For example, gen becomes gen/ and the output is
        // gen/EnumTimeFilterType.java.
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        generateSystemSettignEnum(path);
    }

    /**
     * Generates file for EnumTimeFilterType.
     */
    private static void generateSystemSettignEnum(String path) throws IOException {
        File enumFile = new File(path + ENUM_NAME);
        AxisEnumWriter aew = new AxisEnumWriter(enumFile, PACKAGE, getValues());
        aew.write();
    }

    private static List<String> getValues() {
        // The writer receives these names in the listed order.
        String[] values = {
                "LAST_HOUR",
                "LAST_24_HOURS",
                "LAST_7_DAYS",
                "CUSTOM_RANGE",
                "SPECIFIC_TIME",
                "PREVIOUS_MONTH"
        };
        return Arrays.asList(values);
    }

}
