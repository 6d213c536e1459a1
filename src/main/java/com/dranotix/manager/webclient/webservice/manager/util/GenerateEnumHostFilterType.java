package com.dranotix.manager.webclient.webservice.manager.util;

import com.dranotix.commoncore.util.AxisEnumWriter;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Class used to generate the EnumHostFilterType Class
 **/
public class GenerateEnumHostFilterType {
    private static final String ENUM_NAME = "EnumHostFilterType.java";
    private static final String PACKAGE = "com.dranotix.manager.webclient.webservice.manager";

    /**
     * Generates the EnumHostFilterType.
     * @param args args[0] is the absolute path of the file to be generated.
     * @throws Exception throws Exception
     */
    public static void main(String[] args) throws Exception {
        // With no argument this throws ArrayIndexOutOfBoundsException out of main.
        String path = args[0];
        // args[0] is treated as the output directory. The separator check makes out and out/ both
        // give out/EnumHostFilterType.java.
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        generateSystemSettignEnum(path);
    }

    /**
     * Generates file for EnumHostFilterType.
     */
    private static void generateSystemSettignEnum(String path) throws IOException {
        File enumFile = new File(path + ENUM_NAME);
        AxisEnumWriter aew = new AxisEnumWriter(enumFile, PACKAGE, getValues());
        aew.write();
    }

    private static List<String> getValues() {
        // These names go to the writer in the order written here.
        String[] values = {
                "ALL_HOSTS",
                "HOSTS_IN_GROUP",
                "HOSTS_USING_SECURITY_PROFILE",
                "HOSTS_IN_GROUP_AND_ALL_SUBGROUPS",
                "SPECIFIC_HOST",
                "MY_HOSTS"
        };
        return Arrays.asList(values);
    }

}
