/*
 * Runs each enum generator program with a temporary folder as its only argument and compares the
 * file it writes there with the committed source of the same name. A difference fails with the
 * file name, so a generator and its committed enum cannot drift apart. The comparison is on the
 * full UTF-8 text, so line endings and whitespace count.
 */
package com.dranotix.manager.webclient.webservice.manager.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each enum generator program, run into an empty folder, writes exactly the committed enum source.
 */
public class GenerateEnumProgramsTest {

    /**
     * Relative to the working directory, so the test runs from the project root.
     */
    private static final String SOURCE_DIR = "src/main/java/com/dranotix/manager/webclient/webservice/manager/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void generatorsReproduceCommittedEnums() throws Exception {
        // Each program takes the output folder as its first argument and must write the file named
        // in check into it.
        check("EnumState.java", () -> GenerateEnumAgentState.main(new String[] {folder.getRoot().getPath()}));
        check("EnumEditableSettingStoredScope.java", () -> GenerateEnumEditableSettingStoredScope.main(new String[] {folder.getRoot().getPath()}));
        check("EnumEditableSettingUnit.java", () -> GenerateEnumEditableSettingUnit.main(new String[] {folder.getRoot().getPath()}));
        check("EnumHostFilterType.java", () -> GenerateEnumHostFilterType.main(new String[] {folder.getRoot().getPath()}));
        // A trailing separator is kept as it is.
        check("EnumTimeFilterType.java", () -> GenerateEnumTimeFilterType.main(new String[] {folder.getRoot().getPath() + File.separator}));
        // Only the EnumEditableSettingKey.java written by this program is compared.
        check("EnumEditableSettingKey.java", () -> GenerateWebServiceSystemSettingFiles.main(new String[] {folder.getRoot().getPath()}));
    }

    /**
     * Unlike Runnable, this interface lets the lambdas throw the generators' checked exceptions.
     */
    private interface Program {
        void run() throws Exception;
    }

    private void check(String fileName, Program program) throws Exception {
        program.run();
        // The committed file is the expected value and the generated one the actual value.
        assertEquals(fileName, read(new File(SOURCE_DIR + fileName)), read(new File(folder.getRoot(), fileName)));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
