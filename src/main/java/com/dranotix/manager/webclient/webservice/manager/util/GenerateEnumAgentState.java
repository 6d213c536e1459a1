/*
 * Command-line generator that writes an EnumState.java source file into the directory given as the
 * first argument. main normalizes that directory, the private method joins it with the fixed file
 * name, and AxisEnumWriter receives that file, the fixed package and the eleven constant names
 * from getValues, passed in array order.
 */
package com.dranotix.manager.webclient.webservice.manager.util;

import com.dranotix.commoncore.util.AxisEnumWriter;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Class used to generate the EnumState Class.
 */
public class GenerateEnumAgentState {

    private static final String ENUM_NAME = "EnumState.java";
    private static final String PACKAGE = "com.dranotix.manager.webclient.webservice.manager";

    /**
     * Generates EnumState.
     * @param args args[0] is the absolute path of the file to be generated.
     * @throws Exception throws Exception
     */
    public static void main(String[] args) throws Exception {
        String path = args[0];
        // A separator is appended only when it is absent, so "/gen/src" and "/gen/src/" both lead
        // to "/gen/src/EnumState.java". With no argument, args[0] throws
        // ArrayIndexOutOfBoundsException out of main.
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
                "NEUTRAL",
                "VM_STOPPED",
                "VM_PAUSED",
                "STANDBY",
                "UNKNOWN",
                "NONE",
                "INSTALLED",
                "HAS_DSM_CERT",
                "ACTIVATED",
                "OTHER_DSM_AGENT",
                "OFFLINE"
        };
        return Arrays.asList(values);
    }


}
