/*
 * These tests drive TechIndConv end to end. Each writes a netlist into a JUnit temporary
 * directory, calls main, and reads back the file whose name puts _techInd before the .v extension.
 * Some tests call modifyModule on in-memory lines instead. The expected strings fix the exact
 * output format: generated nWr nets declared after a module header, a blank line, primitive gates
 * named after the cell instance with numbered suffixes, and srdff or srlat definitions written
 * once per file. The unreadable-file case runs in a child JVM because the program exits the
 * process.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests of TechIndConv, one for each use of the program, then the rules those uses rest on.
 */
class TechIndConvTest {

    /**
     * JUnit makes a fresh directory for each test, so fixed names such as x.v and g.v never
     * collide between tests.
     */
    @TempDir
    Path dir;

    /** Runs the program on a netlist file and returns the lines it wrote. */
    private List<String> convert(String... netlist) throws IOException {
        Path in = dir.resolve("x.v");
        Files.write(in, Arrays.asList(netlist));
        TechIndConv.main(new String[] {in.toString()});
        // The output name comes from the input name, so x.v becomes x_techInd.v in the same
        // directory.
        return Files.readAllLines(dir.resolve("x_techInd.v"));
    }

    /** Prints what main writes to System.out while it runs. */
    private String mainOutput(String... args) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            TechIndConv.main(args);
        } finally {
            // Restoring System.out in finally keeps later tests printing to the real console even
            // if main throws.
            System.setOut(old);
        }
        return out.toString();
    }

    /** Wraps cell lines in a one-module list. */
    private static ArrayList<String> module(String... cells) {
        ArrayList<String> lines = new ArrayList<>();
        // The header declares ports a, b, c, d and y. Every cell line in these tests uses only
        // these ports or nets of its own.
        lines.add("module m (a, b, c, d, y);");
        lines.addAll(Arrays.asList(cells));
        lines.add("endmodule");
        return lines;
    }

    @Test
    void gsclibCellsBecomePrimitives() throws IOException {
        Path in = dir.resolve("g.v");
        Files.write(in, module(
                "  AOI21X1 U1 (.A0(a), .A1(b), .B0(c), .Y(n1));",
                "  OAI33X1 U2 (.A0(a), .A1(b), .A2(c), .B0(d), .B1(a), .B2(b), .Y(n2));",
                "  TINVX1 U3 (.A(a), .OE(b), .Y(n3));",
                "  MX2X1 U4 (.A(a), .B(b), .S0(c), .Y(n4));",
                "  ADDFX1 U5 (.A(a), .B(b), .CI(c), .CO(n5), .S(n6));",
                "  ADDHX1 U6 (.A(a), .B(b), .CO(n7), .S(n8));",
                "  CLKBUFX2 U7 (.A(a), .Y(n9));",
                "  NAND4X1 U8 (.A(a), .B(b), .C(c), .D(d), .Y(y));"));
        // An exact match means main prints only this message to System.out, with no trailing line
        // separator.
        assertEquals("File created: " + dir.resolve("g_techInd.v"), mainOutput(in.toString()));
        List<String> out = Files.readAllLines(dir.resolve("g_techInd.v"));
        // Eleven generated nets, nWr0 to nWr10, are split six per line. The first line ends with a
        // comma, and the continuation is indented eight spaces.
        assertEquals("    wire nWr0, nWr1, nWr2, nWr3, nWr4, nWr5,", out.get(1));
        assertEquals("        nWr6, nWr7, nWr8, nWr9, nWr10 ;", out.get(2));
        // The last declaration line ends with " ;" and is followed by one blank line before the
        // gates.
        assertEquals("", out.get(3));
        // The nWr counter runs across cells in file order. AOI21 ANDs A0 and A1 into nWr0, then
        // NORs that with B0. OAI33 builds the B group first (d, a, b) and then the A group. Cells
        // that map to a single gate, such as CLKBUFX2 and NAND4X1, keep their instance name with
        // no suffix. The full adder carry gate is written as "or " with two spaces.
        assertEquals(List.of(
                "and U1_1 (nWr0, a, b);",
                "nor U1_2 (n1, nWr0, c);",
                "or U2_1 (nWr1, d, a, b);",
                "or U2_2 (nWr2, a, b, c);",
                "nand U2_3 (n2, nWr1, nWr2);",
                "not U3_1 (nWr3, a);",
                "bufif1 U3_2 (n3, nWr3, b);",
                "not U4_1 (nWr4, c);",
                "and U4_2 (nWr5, a, nWr4);",
                "and U4_3 (nWr6, b, c);",
                "or U4_4 (n4, nWr5, nWr6);",
                "and U5_1 (nWr7, a, b);",
                "and U5_2 (nWr8, b, c);",
                "and U5_3 (nWr9, c, a);",
                "or  U5_4 (n5, nWr7, nWr8, nWr9);",
                "xor U5_5 (nWr10, a, b);",
                "xor U5_6 (n6, nWr10, c);",
                "and U6_1 (n7, a, b);",
                "xor U6_2 (n8, a, b);",
                "buf U7 (n9, a);",
                "nand U8 (y, a, b, c, d);"), out.subList(4, 25));
    }

    @Test
    void gscl45nmPinsAreRead() throws IOException {
        List<String> out = convert(module(
                "  AOI22X1 U1 (.A(a), .B(b), .C(c), .D(d), .Y(n1));",
                "  MUX2X1 U2 (.A(a), .B(b), .S(c), .Y(n2));",
                "  FAX1 U3 (.A(a), .B(b), .C(c), .YC(n3), .YS(n4));",
                "  DFFPOSX1 U4 (.D(d), .CLK(c), .Q(n5));",
                "  DFFSR U5 (.D(d), .CLK(c), .R(a), .S(b), .Q(y));").toArray(new String[0]));
        // containsAll only checks that these lines are present, not their order. The message
        // argument prints the whole output when the check fails. When a flip-flop has no reset or
        // set pin, it gets the uppercase constants 1'B0.
        assertTrue(out.containsAll(List.of(
                "and U1_1 (nWr0, c, d);",
                "nor U1_3 (n1, nWr0, nWr1);",
                "not U2_1 (nWr2, c);",
                "or  U3_4 (n3, nWr5, nWr6, nWr7);",
                "xor U3_6 (n4, nWr8, c);",
                "srdff U4 (n5, d, c, 1'B0, 1'B0);",
                "not U5_4 (nWr13, a);",
                "not U5_5 (nWr14, b);",
                "srdff U5_1 (y, d, c, nWr13, nWr14);")), out.toString());
    }

    @Test
    void flipFlopsBecomeSrdffWrittenOncePerFile() throws IOException {
        List<String> out = convert(
                "module m0 (a, y);", "  INVX1 U0 (.A(a), .Y(y));", "endmodule",
                "module m1 (d, c, y);",
                "  DFFNEGX1 U1 (.D(d), .CLK(c), .Q(y));",
                "endmodule",
                "module m2 (d, c, q, qn);",
                "  DFFX1 U2 (.D(d), .CK(c), .Q(q), .QN(qn));",
                "endmodule");
        assertEquals(1, out.stream().filter(l -> l.startsWith("module srdff")).count());
        // The srdff definition takes the sixteen lines just before m1, the first module with a
        // flip-flop. It comes after m0, which has none.
        assertEquals(out.indexOf("module m1 (d, c, y);") - 16, out.indexOf("module srdff (q, d, clk, reset, set);"));
        assertTrue(out.indexOf("module m0 (a, y);") < out.indexOf("module srdff (q, d, clk, reset, set);"));
        // The nWr numbering restarts in each module, since both m1 and m2 use nWr0. DFFNEGX1
        // inverts its clock through a "_0" not gate. DFFX1, with both Q and QN connected, drives
        // an internal net and then buffers it to q and inverts it to qn.
        assertTrue(out.containsAll(List.of(
                "not U1_0 (nWr0, c);",
                "srdff U1 (y, d, nWr0, 1'B0, 1'B0);",
                "srdff U2_1 (nWr0, d, c, 1'B0, 1'B0);",
                "buf U2_2 (q, nWr0);",
                "not U2_3 (qn, nWr0);")), out.toString());
    }

    @Test
    void resetSetMappingAndQOnlyQnOnlyOrBoth() {
        ArrayList<String> out = new TechIndConv().modifyModule(module(
                "  DFFSRX1 U1 (.D(d), .CK(c), .RN(1'b1), .SN(1'b0), .Q(y));",
                "  DFFSRX1 U2 (.D(d), .CK(c), .RN(a), .SN(b), .Q(y));",
                "  SDFFSRX1 U3 (.D(d), .SI(a), .SE(b), .CK(c), .RN(1'b0), .SN(1'b1), .Q(y));",
                "  DFFSRX1 U4 (.D(d), .CK(c), .RN(a), .SN(1'b1), .QN(y));",
                "  DFFSRX1 U5 (.D(d), .CK(c), .RN(1'b1), .SN(1'b1), .Q(a), .QN(b));"));
        // The active-low constants are inverted as literals and keep their lowercase b: RN(1'b1)
        // becomes reset 1'b0, and SN(1'b0) becomes set 1'b1. Non-constant RN and SN get not gates.
        // For the scan cell, SI is ANDed with SE, D is ANDed with nWr11, and the srdff data input
        // is nWr7. With only QN connected, U4 inverts the internal net into y.
        assertTrue(out.containsAll(List.of(
                "srdff U1_1 (y, d, c, 1'b0, 1'b1);",
                "not U2_4 (nWr4, a);",
                "not U2_5 (nWr5, b);",
                "srdff U2_1 (y, d, c, nWr4, nWr5);",
                "and U3_2 (nWr9, a, b);",
                "and U3_3 (nWr10, d, nWr11);",
                "srdff U3_5 (y, nWr7, c, 1'b1, 1'b0);",
                "srdff U4_1 (nWr13, d, c, nWr14, 1'b0);",
                "not U4_2 (y, nWr13);",
                "srdff U5_1 (nWr15, d, c, 1'b0, 1'b0);",
                "buf U5_2 (a, nWr15);",
                "not U5_3 (b, nWr15);")), out.toString());
    }

    @Test
    void latchesBecomeSrlatWrittenOncePerFile() throws IOException {
        List<String> out = convert(
                "module m1 (d, g, q);",
                "  TLATX1 l1 (.D(d), .C(g), .Q(q));",
                "endmodule",
                "module m2 (d, g, rn, sn, q, qn);",
                "  TLATSRX1 l1 (.D(d), .G(g), .RN(rn), .SN(sn), .Q(q), .QN(qn));",
                "endmodule");
        // The srlat definition opens the file because m1, the first module, already contains a
        // latch.
        assertEquals("module srlat (q, d, enable, reset, set);", out.get(0));
        assertEquals(1, out.stream().filter(l -> l.startsWith("module srlat")).count());
        assertEquals("always @ (d or enable or set or reset)", out.get(5));
        // The latch enable is taken from pin C in TLATX1 and from pin G in TLATSRX1. The set/reset
        // latch follows the same not, buf and not pattern used for flip-flops.
        assertTrue(out.containsAll(List.of(
                "srlat l1 (q, d, g, 1'B0, 1'B0);",
                "not l1_4 (nWr1, rn);",
                "not l1_5 (nWr2, sn);",
                "srlat l1_1 (nWr0, d, g, nWr1, nWr2);",
                "buf l1_2 (q, nWr0);",
                "not l1_3 (qn, nWr0);")), out.toString());
    }

    @Test
    void multiLineCellsAndSeveralModules() throws IOException {
        List<String> out = convert(
                "module m1 (a, b, y);",
                "  HAX1 U1 (.A(a), .B(b),",
                "      .YS(y));",
                "endmodule",
                "module m2 (a, b, y);",
                "  NOR2X1 U2 (.A(a),",
                "      .B(b),",
                "      .Y(y));",
                "endmodule");
        // Cells split over several lines are joined before conversion. HAX1 with only YS connected
        // still sends its AND output into nWr0. A module with no generated nets gets no wire line.
        // Each endmodule is followed by a blank line.
        assertEquals(List.of(
                "module m1 (a, b, y);",
                "    wire nWr0 ;",
                "",
                "and U1_1 (nWr0, a, b);",
                "xor U1_2 (y, a, b);",
                "endmodule",
                "",
                "module m2 (a, b, y);",
                "nor U2 (y, a, b);",
                "endmodule",
                ""), out);
    }

    @Test
    void noArgumentPrintsUsageAndUnreadableFileEndsWithStatusOne() throws Exception {
        // With no arguments, main prints only this usage text.
        assertEquals("Usage: java -jar TechIndConv.jar filename.v", mainOutput());
        // a file that cannot be read ends the run with status 1 and creates nothing
        Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", "target/classes", "TechIndConv", dir.resolve("none.v").toString()).start();
        // waitFor returns the child's exit status, which is 1 when the input file cannot be read.
        assertEquals(1, run.waitFor());
        assertTrue(Files.notExists(dir.resolve("none_techInd.v")));
    }

    @Test
    void modifyModuleConvertsLinesInMemory() {
        ArrayList<String> out = new TechIndConv().modifyModule(module(
                "  wire n1;",
                "  OR2X1 U1 (.A(a), .B(b), .Y(n1));",
                "  TBUFX4 U2 (.A(n1), .EN(c), .Y(y));"));
        // An existing wire line is copied unchanged, and no nWr declaration is added when no net
        // is generated. The OR2 gate carries two spaces after its instance name.
        assertEquals(List.of(
                "module m (a, b, c, d, y);",
                "  wire n1;",
                "or U1  (n1, a, b);",
                "bufif1 U2 (y, n1, c);",
                "endmodule"), out);
    }

    @Test
    void sixWiresCloseTheirOnlyLine() {
        ArrayList<String> out = new TechIndConv().modifyModule(module(
                "  OAI22X1 U1 (.A0(a), .A1(b), .B0(c), .B1(d), .Y(y));",
                "  MX2X1 U2 (.A(a), .B(b), .S0(c), .Y(y));",
                "  TINVX1 U3 (.A(a), .OE(b), .Y(y));"));
        // Exactly six nets fit on one line. OAI22 needs two, MX2 three and TINV one, so the line
        // closes with " ;" and no continuation follows.
        assertEquals("    wire nWr0, nWr1, nWr2, nWr3, nWr4, nWr5 ;", out.get(1));
        assertEquals("", out.get(2));
        assertEquals("or U1_1 (nWr0, c, d);", out.get(3));
    }
}
