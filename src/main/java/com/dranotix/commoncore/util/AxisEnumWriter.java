/*
 * Generates, as text, a Java class in the form Axis 1 uses for an enumeration bean, from a target
 * file, a package and an ordered list of values. The constructor only stores these, and write()
 * derives the class name and XML namespace, then emits the source in a fixed order. That order
 * matters to the generated class: the static table is declared before the instances whose
 * constructors add to it, and the static typeDesc field comes before the static block that sets
 * its XML type.
 */
package com.dranotix.commoncore.util;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.apache.axis.wsdl.fromJava.Namespaces;

/**
 * Writes the Java source of an Axis 1 enumeration class: one String constant and one instance per
 * value, fromValue/fromString, getValue, toString, equals/hashCode, readResolve and the Axis type
 * metadata (TypeDesc, EnumSerializer, EnumDeserializer). The class is named after the file, and its
 * XML type lives in the namespace Axis derives from the package.
 */
public class AxisEnumWriter {

    private final File file;
    private final String packageName;
    private final List<String> values;

    /**
     * @param file the .java file to write; its name without ".java" is the class name
     * @param packageName the package of the class
     * @param values the enumeration values, written in this order
     */
    public AxisEnumWriter(File file, String packageName, List<String> values) {
        this.file = file;
        this.packageName = packageName;
        this.values = values;
    }

    /**
     * Writes the class, replacing the file if it exists.
     */
    public void write() throws IOException {
        // The class name is the file name with a trailing .java removed, and a name without that
        // suffix is used whole; for example, Color.java gives Color.
        String name = file.getName();
        if (name.endsWith(".java")) {
            name = name.substring(0, name.length() - 5);
        }
        // Axis builds the XML namespace from the qualified class name, and the result goes into
        // the QName of the generated static block.
        String namespace = Namespaces.makeNamespace(packageName + "." + name);

        // Files.newBufferedWriter truncates an existing file, and try-with-resources closes the
        // writer even when a write fails.
        try (Writer w = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            w.write("package " + packageName + ";\n\n");
            w.write("import java.io.ObjectStreamException;\n");
            w.write("import java.io.Serializable;\n");
            w.write("import java.util.HashMap;\n");
            w.write("import java.util.Map;\n\n");
            w.write("import javax.xml.namespace.QName;\n\n");
            w.write("import org.apache.axis.description.TypeDesc;\n");
            w.write("import org.apache.axis.encoding.Deserializer;\n");
            w.write("import org.apache.axis.encoding.Serializer;\n");
            w.write("import org.apache.axis.encoding.ser.EnumDeserializer;\n");
            w.write("import org.apache.axis.encoding.ser.EnumSerializer;\n\n");
            w.write("/**\n * Axis enumeration " + name + ". Written by AxisEnumWriter.\n */\n");
            w.write("public class " + name + " implements Serializable {\n\n");
            w.write("    private static final long serialVersionUID = 1L;\n\n");
            // The table maps each value string to its instance, and it must be declared before the
            // instances because their constructors add to it during static initialization.
            w.write("    private static final Map<String, " + name + "> _table_ = new HashMap<String, " + name + ">();\n\n");
            w.write("    private final String _value_;\n\n");
            w.write("    protected " + name + "(String value) {\n");
            w.write("        _value_ = value;\n");
            w.write("        _table_.put(_value_, this);\n");
            w.write("    }\n\n");
            // Values go into the source unchanged, as identifiers and as string literals, so each
            // must be a distinct valid Java identifier; for example, ON gives _ON = "ON" and ON =
            // new Name(_ON).
            for (String value : values) {
                w.write("    public static final String _" + value + " = \"" + value + "\";\n");
            }
            w.write("\n");
            for (String value : values) {
                w.write("    public static final " + name + " " + value + " = new " + name + "(_" + value + ");\n");
            }
            w.write("\n");
            w.write("    public String getValue() {\n");
            w.write("        return _value_;\n");
            w.write("    }\n\n");
            // fromValue looks the string up in the table and throws IllegalArgumentException for
            // an unknown one, and fromString delegates to it.
            w.write("    public static " + name + " fromValue(String value) throws IllegalArgumentException {\n");
            w.write("        " + name + " enumeration = _table_.get(value);\n");
            w.write("        if (enumeration == null) {\n");
            w.write("            throw new IllegalArgumentException(value);\n");
            w.write("        }\n");
            w.write("        return enumeration;\n");
            w.write("    }\n\n");
            w.write("    public static " + name + " fromString(String value) throws IllegalArgumentException {\n");
            w.write("        return fromValue(value);\n");
            w.write("    }\n\n");
            // Identity equality holds because each value has a single instance, which readResolve
            // below restores after deserialization.
            w.write("    public boolean equals(Object obj) {\n");
            w.write("        return obj == this;\n");
            w.write("    }\n\n");
            w.write("    public int hashCode() {\n");
            w.write("        return toString().hashCode();\n");
            w.write("    }\n\n");
            w.write("    public String toString() {\n");
            w.write("        return _value_;\n");
            w.write("    }\n\n");
            w.write("    public Object readResolve() throws ObjectStreamException {\n");
            w.write("        return fromValue(_value_);\n");
            w.write("    }\n\n");
            // Static hooks through which Axis finds the serializer, deserializer and type
            // description of the generated class.
            w.write("    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {\n");
            w.write("        return new EnumSerializer(javaType, xmlType);\n");
            w.write("    }\n\n");
            w.write("    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {\n");
            w.write("        return new EnumDeserializer(javaType, xmlType);\n");
            w.write("    }\n\n");
            w.write("    private static final TypeDesc typeDesc = new TypeDesc(" + name + ".class);\n\n");
            w.write("    static {\n");
            w.write("        typeDesc.setXmlType(new QName(\"" + namespace + "\", \"" + name + "\"));\n");
            w.write("    }\n\n");
            w.write("    public static TypeDesc getTypeDesc() {\n");
            w.write("        return typeDesc;\n");
            w.write("    }\n");
            w.write("}\n");
        }
    }
}
