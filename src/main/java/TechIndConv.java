import java.util.ArrayList;

/**
 *
 * This program takes simple digital circuits designed using Standard Cell
 * Libraries and strips out all of the special gates, such as AOI21,
 * replacing them with simple Boolean gates, such as AND, NOR, etc.
 * Also included are primitive modules for a positive edge trigger flipflop
 * with set and reset (srdff), and a D-Latch with set and reset (srlat).
 *
 * Command Line instructions:
 *     This program runs as a command line program.  The user enters
 *     the file name where the simple circuit modules are located.
 *     The output file is named as the input file name with its final
 *     .v replaced by _techInd.v (appended when there is no .v).
 *
 * Libraries:
 *     Simple circuits are limited to these libraries.
 *     GSCLib_3.0
 *     gscl45nm
 *
 * Run instructions:
 *     java -jar TechIndConv.jar filename.v
 *
 */

public class TechIndConv {
    
    /**
     * Set by either latch case during the gate pass. Together with tlatDefined it makes the srlat
     * definition appear only once per object, ahead of the first module that needs it.
     */
    boolean udpTlat = false;
    /**
     * Set by every flip-flop case. Together with dffDefined it makes the srdff definition appear
     * only once per object, ahead of the first module that needs it.
     */
    boolean udpDff = false;
    boolean dff = false;
    /**
     * Becomes true once srdff has been written and is never cleared, so later modules on this
     * object reuse that definition.
     */
    boolean dffDefined = false;
    /**
     * Becomes true once srlat has been written, as dffDefined does for srdff.
     */
    boolean tlatDefined = false;
    
    /**
     * The default constructor, processes no file.
     */
    public TechIndConv() {
        
    }
    
    /**
     * Constructor, it deconstructs and reconstructs the text file
     * for tech independent Boolean gate.
     *
     * @param inputFileName  name of the file to process, input
     */
    public TechIndConv(String inputFileName) {

        // The same ReadWrite object is used for both the read and the write.
        ReadWrite rw = new ReadWrite();

        ArrayList<String> inputFile = rw.fileReader(inputFileName);

        ArrayList<String> outputFile = new ArrayList<>();

        //
        // step thru each module found in input file
        //
        for (int i = 0; i < inputFile.size(); i++) {
            // find module in input file, cycle til found
            if ( inputFile.get(i).contains("module") & ! inputFile.get(i).contains("endmodule") ) {
                // begin a new module.
                ArrayList<String> inputModule = new ArrayList<>();
                // Any line containing "module" but not "endmodule" starts a capture. Lines outside
                // a captured module are not written to the output.
                inputModule.add(inputFile.get(i));
                // move to capture module code
                while ( ! inputFile.get(i+1).contains("endmodule") ) {
                    // Each module must be closed by a line containing "endmodule". Otherwise
                    // get(i+1) runs off the end and throws IndexOutOfBoundsException.
                    i++;
                    inputModule.add(inputFile.get(i));
                }
                // include the endmodule line
                i++;
                inputModule.add(inputFile.get(i));
                
                // modifyModule joins multi-line cells inside inputModule itself. The returned list
                // may start with inserted srdff or srlat definitions ahead of the module header.
                ArrayList<String> outputModule = modifyModule(inputModule);
                outputFile.addAll(outputModule);
                // A blank line separates consecutive modules in the output.
                outputFile.add("");
            }
        }

        // write the file to disk
        rw.fileWriter(outputFile, inputFileName.replaceFirst("(\\.v)?$", "_techInd.v"));
        System.out.print("File created: " + inputFileName.replaceFirst("(\\.v)?$", "_techInd.v"));
    } //  end of app, TechIndConv

    /**
     * method: modifyModule
     * performs the action of replacing circuit gate types
     * for each module found in the input file.
     *
     * @param inputFile
     * @return outputFile
     */
    public ArrayList<String> modifyModule(ArrayList<String> inputFile) {
        

        // Gate lines are replaced by their expansions, and all other lines are copied in order.
        ArrayList<String> outputFile = new ArrayList<>();
        String inLine, outLine;
        // Prefix for generated wires. Every proxy net is this prefix followed by wireTracker.
        String wire = "nWr";
        boolean gateFound = false;
        // Defaults to GSCLib_3.0 when no line matches the library check below.
        String library = "GSCLib_3.0";
        // Stays 0 when no listed cell is found.
        int firstGate = 0;
        boolean moduleFound = false;
        int firstModule = 0;
        // Counts the wires allocated in this module and is used as the next wire suffix. The wire
        // declaration loop reads it at the end.
        int wireTracker = 0;

        //
        // perform a preliminary parse to coordinate multi-line gate definitions.
        // step thru each line found in input module code.
        //
        for (int i = 0; i < inputFile.size(); i++) {
            // The library check below sees this line before the join in the next switch, so pins
            // on continuation lines never take part in library detection.
            inLine = inputFile.get(i);
            // first word contains the gate or library type
            String firstWord = inLine.trim().split(" ", 2)[0];
            
            
            // find library type.
            switch (firstWord) {
              // The library is decided line by line and the last matching line wins. The result is
              // then used for every cell in the second pass, so a module is always converted as a
              // single library.
              case "AND2X2":
              case "OR2X2":
              case "BUFX2":
              case "MUX2X1":
              case "FAX1":
              case "DFFSR":
              case "DFFPOSX1":
              case "DFFNEGX1":
                  // found in gscl45nm library
                  library = "gscl45nm";
                  // falls through to the pin name check
              case "AOI21X1":
              case "AOI22X1":
              case "OAI21X1":
              case "OAI22X1":
              case "OAI33X1":
                  // contains a key word from GSCLib_3.0
                  if (inLine.contains("A0")) {
                     library = "GSCLib_3.0";
                  // contains a key word from gscl45nm
                  } else if (inLine.contains("C")) {
                     library = "gscl45nm";
                  }
                  break;
            }
            
 
            // find all module definitions
            switch (firstWord) {
                // firstModule records the first module header. The srdff and srlat definitions are
                // inserted from this index, so they land ahead of this module's header.
                case "module":
                    if (!moduleFound) {
                        moduleFound = true;
                        firstModule = i;
                    }
                    break;
                    
                // address multiline definition, if ); not found, then
                // line continues until found.  This ensure complete definitions.
                case "AND2X1": case "AND2X2": case "OR2X1": case "OR2X2": case "OR4X1":
                case "OAI21X1": case "OAI22X1": case "OAI33X1":
                case "AOI21X1": case "AOI22X1":
                case "INVX1": case "INVX2": case "INVX4": case "INVX8": 
                case "BUFX1": case "BUFX2": case "BUFX3":
                case "CLKBUFX1": case "CLKBUFX2": case "CLKBUFX3":
                case "TBUFX1": case "TBUFX2": case "TBUFX4": case "TBUFX8": case "TINVX1":
                case "XOR2X1": case "XNOR2X1":
                case "NOR2X1": case "NOR3X1": case "NOR4X1":
                case "NAND2X1": case "NAND2X2": case "NAND3X1": case "NAND4X1":
                case "MUX2X1": case "MX2X1":
                case "FAX1": case "ADDFX1": case "HAX1": case "ADDHX1": case "TLATX1":
                case "DFFSR": case "DFFSRX1": case "DFFX1": case "DFFPOSX1": case "DFFNEGX1":
                case "SDFFSRX1": case "TLATSRX1":
                    //
                    // this is the first line of the gate, keep the line number
                    // 
                    if (!gateFound) {
                        gateFound = true;
                        // firstGate indexes the joined input but is later used as an insert index
                        // into the output. This holds only while every line ahead of the first
                        // listed cell is copied one for one by the default branch. Joins only
                        // touch lines at or after i, so the index does not move.
                        firstGate = i;
                    }
                    //
                    // all gates have a signed line termination ");".
                    // step through the lines capturing any continuance until
                    // the termination is found.  Leave the connections on
                    // one line regardless of how long it is.
                    //
                    while (!inLine.trim().endsWith(");")) {
                        // Lines i and i+1 merge into line i: remove i, append the next line (now
                        // at i), remove it, then put the joined text back at i. If no line ever
                        // ends with ");", get(i) runs past the end and throws
                        // IndexOutOfBoundsException.
                        inputFile.remove(i);
                        inLine = inLine + inputFile.get(i).trim();
                        inputFile.remove(i);
                        inputFile.add(i, inLine);
                    }
                    break;
            }
            
        }
        
        //
        // go through the module to replace non-primitive gates with
        // primitive boolean logic gates.
        // primitive boolean logic gates are and, or, nand, nor, buf, not, xor, xnor
        //
        
        //
        // step through module, line by line, converting each non-primitive gate
        // to a primitive gate.
        //
        for (int i = 0; i < inputFile.size(); i++) {
            inLine = inputFile.get(i);
            // first word represents the gate name
            String firstWord = inLine.trim().split(" ", 2)[0];
            
            // line IO storage space
            String A, B, C, D = "";
            // In each list only the last variable starts as ""; every other one must be assigned
            // inside a case before it is read, or the switch will not compile.
            String A0, A1, A2 = "";
            String B0, B1, B2 = "";
            String Y, Q, QN = "";
            String G, RN, SN, SE, SI, S, S0, S1 = "";  // gate control signals
            String I0_out, I1_out, I3_out, I5_out = "";  // intermediate gate out
            String CI, CO, CK = "";  //  carry in, carry out, clock
            String W1, W2 = ""; // variable name string
            
            String gatename = "";   // gate part name
            
            // firstWord is the text before the first single space, so a cell name followed by a
            // tab or "(" matches no case and the line is copied unchanged.
            switch (firstWord) {
                case "AOI21X1":
                    // These resets are needed to compile: only the last name in each declaration
                    // list above starts with a value, and the if/else-if below can assign neither
                    // branch, so each pin must hold a value before it is read.
                    A0 = "";  A1 = "";  B0 = "";  Y = "";
                    if (library.equals("GSCLib_3.0")) {
                        // Pin rule used by every cell: take the text after the first ".A0", then
                        // after its "(", up to the first ")". For ".A0(n12), .A1(n3)" this gives
                        // "n12". Spaces inside the parentheses are kept. A pin missing from the
                        // line makes [1] throw ArrayIndexOutOfBoundsException. When one pin name
                        // is a prefix of another (".Q" and ".QN", ".S" and ".SE", ".C" and ".CO"),
                        // the value comes from whichever appears first on the line.
                        A0 = inLine.split("\\.A0", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        A1 = inLine.split("\\.A1", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        B0 = inLine.split("\\.B0", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        Y  = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    } else if (library.equals("gscl45nm")) {
                        A0 = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        A1 = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        B0 = inLine.split("\\.C", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        Y  = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    }
                    // Instance name is the text between the cell name and the first "(", trimmed.
                    // For "AOI21X1 U5 (.A0(a), ...)" this gives "U5", and the generated gates
                    // become U5_1 and U5_2.
                    gatename = inLine.split("AOI21X1", 2)[1].split("\\(", 2)[0].trim();
                    // I0_out wire 1
                    I0_out = wire + wireTracker;
                    wireTracker++;
                    // intermediate gate, and
                    outLine = "and " + gatename + "_1 (" + I0_out + ", " + A0 + ", " + A1 + ");";
                    outputFile.add(outLine);
                    
                    // output gate, nor
                    outLine = "nor " + gatename + "_2 (" + Y + ", " + I0_out + ", " + B0 + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "AOI22X1":
                    A0 = "";  A1 = "";  B0 = "";  B1 = ""; Y = "";
                    if (library.equals("GSCLib_3.0")) {
                        A0 = inLine.split("\\.A0", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        A1 = inLine.split("\\.A1", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        B0 = inLine.split("\\.B0", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        B1 = inLine.split("\\.B1", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        Y  = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    } else if (library.equals("gscl45nm")) {
                        A0 = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        A1 = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        B0 = inLine.split("\\.C", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        B1 = inLine.split("\\.D", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        Y  = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    }
                    gatename = inLine.split("AOI22X1", 2)[1].split("\\(", 2)[0].trim();
                    // I0_out wire 1
                    I0_out = wire + wireTracker;
                    wireTracker++;
                    // I1_out wire 1
                    I1_out = wire + wireTracker;
                    wireTracker++;
                    // intermediate gate, and, B0 B1
                    outLine = "and " + gatename + "_1 (" + I0_out + ", " + B0 + ", " + B1 + ");";
                    outputFile.add(outLine);

                    // intermediate gate, and, A0 A1
                    outLine = "and " + gatename + "_2 (" + I1_out + ", " + A0 + ", " + A1 + ");";
                    outputFile.add(outLine);
                    
                    // output gate, nor, I0_out and I1_out
                    outLine = "nor " + gatename + "_3 (" + Y + ", " + I0_out + ", " + I1_out + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "OAI21X1":
                    A0 = "";  A1 = "";  B0 = "";  Y = "";
                    if (library.equals("GSCLib_3.0")) {
                        A0 = inLine.split("\\.A0", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        A1 = inLine.split("\\.A1", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        B0 = inLine.split("\\.B0", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        Y  = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    } else if (library.equals("gscl45nm")) {
                        A0 = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        A1 = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        B0 = inLine.split("\\.C", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        Y  = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    }
                    gatename = inLine.split("OAI21X1", 2)[1].split("\\(", 2)[0].trim();
                    // I0_out wire 1
                    I0_out = wire + wireTracker;
                    wireTracker++;
                    // intermediate gate, or
                    outLine = "or " + gatename + "_1 (" + I0_out + ", " + A0 + ", " + A1 + ");";
                    outputFile.add(outLine);
                    
                    // output gate, nand
                    outLine = "nand " + gatename + "_2 (" + Y + ", " + I0_out + ", " + B0 + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "OAI22X1":
                    A0 = "";  A1 = "";  B0 = "";  B1 = ""; Y = "";
                    if (library.equals("GSCLib_3.0")) {
                        A0 = inLine.split("\\.A0", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        A1 = inLine.split("\\.A1", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        B0 = inLine.split("\\.B0", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        B1 = inLine.split("\\.B1", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        Y  = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    } else if (library.equals("gscl45nm")) {
                        A0 = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        A1 = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        B0 = inLine.split("\\.C", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        B1 = inLine.split("\\.D", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        Y  = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    }
                    gatename = inLine.split("OAI22X1", 2)[1].split("\\(", 2)[0].trim();
                    // I0_out wire 1
                    I0_out = wire + wireTracker;
                    wireTracker++;
                    // I1_out wire 1
                    I1_out = wire + wireTracker;
                    wireTracker++;
                    // intermediate gate, or, B0 B1
                    outLine = "or " + gatename + "_1 (" + I0_out + ", " + B0 + ", " + B1 + ");";
                    outputFile.add(outLine);

                    // intermediate gate, or, A0 A1
                    outLine = "or " + gatename + "_2 (" + I1_out + ", " + A0 + ", " + A1 + ");";
                    outputFile.add(outLine);
                    
                    // output gate, nand, I0_out and I1_out
                    outLine = "nand " + gatename + "_3 (" + Y + ", " + I0_out + ", " + I1_out + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "OAI33X1":
                    // This cell has no library branch and always reads the three-input pin names
                    // A0..A2 and B0..B2. Y = NOT((B0 OR B1 OR B2) AND (A0 OR A1 OR A2)).
                    A0 = inLine.split("\\.A0", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    A1 = inLine.split("\\.A1", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    A2 = inLine.split("\\.A2", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B0 = inLine.split("\\.B0", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B1 = inLine.split("\\.B1", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B2 = inLine.split("\\.B2", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y  = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename =  inLine.split("OAI33X1", 2)[1].split("\\(", 2)[0].trim();
                    // I1_out wire 1
                    I1_out = wire + wireTracker;
                    wireTracker++;
                    // I3_out wire 3
                    I3_out = wire + wireTracker;
                    wireTracker++;
                    // intermediate gate, or, B0 B1 B2
                    outLine = "or " + gatename + "_1 (" + I1_out + ", " + B0 + ", " + B1 + ", " + B2 + ");";
                    outputFile.add(outLine);

                    // intermediate gate, or, A0 A1 A2
                    outLine = "or " + gatename + "_2 (" + I3_out + ", " + A0 + ", " + A1 + ", " + A2 + ");";
                    outputFile.add(outLine);
                    
                    // output gate, nand, I1_out and I3_out
                    outLine = "nand " + gatename + "_3 (" + Y + ", " + I1_out + ", " + I3_out + ");";
                    outputFile.add(outLine);
                    break;
                    
                // CO = AB | B·CI | CI·A, and S = (A xor B) xor CI. For A=1, B=1, CI=0 this gives
                // CO=1 and S=0.
                case "FAX1": case "ADDFX1":
                    // S = A xor B xor CI, CO = AB + BCI + CIA
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    CI = "";
                    CO = "";
                    S = "";
                    gatename = "";
                    if (library.equals("GSCLib_3.0")) {
                        CI = inLine.split("\\.CI", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        
                        // An unconnected carry out still needs a net for the or gate output, so a
                        // spare wire is used.
                        if (inLine.contains(".CO")) {
                            CO = inLine.split("\\.CO", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        } else {
                            CO = wire + wireTracker;
                            wireTracker++;
                        }

                        S  = inLine.split("\\.S", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        // Under GSCLib_3.0 the instance name is cut after "ADDFX1", and under
                        // gscl45nm after "FAX1". The cell name has to match the detected library,
                        // or the split has no [1] and throws.
                        gatename =  inLine.split("ADDFX1", 2)[1].split("\\(", 2)[0].trim();
                    } else if (library.equals("gscl45nm")) {
                        CI = inLine.split("\\.C", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];

                        if (inLine.contains(".YC")) {
                            CO = inLine.split("\\.YC", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        } else {
                            CO = wire + wireTracker;
                            wireTracker++;
                        }

                        S  = inLine.split("\\.YS", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        gatename =  inLine.split("FAX1", 2)[1].split("\\(", 2)[0].trim();
                    }
                    
                    // I0_out wire 1
                    I0_out = wire + wireTracker;
                    wireTracker++;
                    // I1_out wire 1
                    I1_out = wire + wireTracker;
                    wireTracker++;
                    // I3_out wire 3
                    I3_out = wire + wireTracker;
                    wireTracker++;
                    // I5_out wire 3
                    I5_out = wire + wireTracker;
                    wireTracker++;
                    // intermediate gate, and, AB
                    outLine = "and " + gatename + "_1 (" + I0_out + ", " + A + ", " + B + ");";
                    outputFile.add(outLine);

                    // intermediate gate, and, BCI
                    outLine = "and " + gatename + "_2 (" + I1_out + ", " + B + ", " + CI + ");";
                    outputFile.add(outLine);

                    // intermediate gate, and, CIA
                    outLine = "and " + gatename + "_3 (" + I3_out + ", " + CI + ", " + A + ");";
                    outputFile.add(outLine);

                    // output gate, or, CO = I0_out or I1_out or I3_out
                    outLine = "or  " + gatename + "_4 (" + CO + ", " + I0_out + ", " + I1_out + ", " + I3_out + ");";
                    outputFile.add(outLine);

                    // intermediate gate, xor, A xor B
                    outLine = "xor " + gatename + "_5 (" + I5_out + ", " + A + ", " + B + ");";
                    outputFile.add(outLine);
                    
                    // output gate, xor, S = I5_out xor CI
                    outLine = "xor " + gatename + "_6 (" + S + ", " + I5_out + ", " + CI + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "HAX1": case "ADDHX1":
                    // S = A xor B, CO = AB
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    CO = "";
                    S = "";
                    gatename = "";
                    // The pin set is chosen by cell name here, not by the detected library: ADDHX1
                    // uses CO and S, HAX1 uses YC and YS.
                    if (firstWord.equals("ADDHX1")) {
                        CO = inLine.split("\\.CO", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        S  = inLine.split("\\.S", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        gatename =  inLine.split("ADDHX1", 2)[1].split("\\(", 2)[0].trim();
                    } else {
                        if (inLine.contains(".YC")) {
                            CO = inLine.split("\\.YC", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        } else {
                            CO = wire + wireTracker;
                            wireTracker++;
                        }

                        S  = inLine.split("\\.YS", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        gatename =  inLine.split("HAX1", 2)[1].split("\\(", 2)[0].trim();
                    }
                    
                    // output gate, and, CO = AB
                    outLine = "and " + gatename + "_1 (" + CO + ", " + A + ", " + B + ");";
                    outputFile.add(outLine);

                    // output gate, xor, S = A xor B
                    outLine = "xor " + gatename + "_2 (" + S + ", " + A + ", " + B + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "DFFX1": case "DFFPOSX1":
                    udpDff = true;
                    CK = "";
                    gatename = "";
                    if (library.equals("GSCLib_3.0")) {
                        CK = inLine.split("\\.CK", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        // The name is cut after "DFFX1" here and after "DFFPOSX1" below, so the
                        // cell must belong to the detected library.
                        gatename =  inLine.split("DFFX1", 2)[1].split("\\(", 2)[0].trim();
                    } else if (library.equals("gscl45nm")) {
                        CK = inLine.split("\\.CLK", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        gatename =  inLine.split("DFFPOSX1", 2)[1].split("\\(", 2)[0].trim();
                    }
                    D  = inLine.split("\\.D", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];

                    // When neither ".Q(" nor ".QN(" appears, the proxies are allocated but no
                    // flip-flop is emitted for this cell.
                    if (inLine.contains(".Q(")) {
                        Q  = inLine.split("\\.Q", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    } else {
                        Q = wire + wireTracker;
                        wireTracker++;
                    }
                    // fill a proxy wire for QN, not all present
                    if (inLine.contains(".QN")) {
                        QN = inLine.split("\\.QN", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    } else {
                        QN = wire + wireTracker;
                        wireTracker++;
                    }

                    // make a proxy wire for pipeline
                    String I0_Q = wire + wireTracker;
                    wireTracker++;
                    // a ep dff, only rising edge is triggered
                    if (inLine.contains(".Q(") && inLine.contains(".QN(")) {
                        // Reset and set are tied to 1'B0, which leaves srdff as a plain
                        // rising-edge D flip-flop. When both outputs are used, Q and QN are driven
                        // from the shared I0_Q wire.
                        outLine = "srdff " + gatename + "_1 (" + I0_Q + ", " + D + ", " + CK + ", 1'B0, 1'B0);";
                        outputFile.add(outLine);
                        // connect proxy to Q
                        outLine = "buf " + gatename + "_2 (" + Q + ", " + I0_Q + ");";
                        outputFile.add(outLine);
                        // connect QN
                        outLine = "not " + gatename +"_3 (" + QN + ", " + I0_Q + ");";
                        outputFile.add(outLine);
                    } else if (inLine.contains(".Q(")){
                        // With only Q connected, srdff drives Q directly and keeps the unsuffixed
                        // instance name. I0_Q is still counted and declared even though nothing
                        // connects to it here.
                        outLine = "srdff " + gatename + " (" + Q + ", " + D + ", " + CK + ", 1'B0, 1'B0);";
                        outputFile.add(outLine);
                    } else if (inLine.contains(".QN(")){
                        outLine = "srdff " + gatename + "_1 (" + I0_Q + ", " + D + ", " + CK + ", 1'B0, 1'B0);";
                        outputFile.add(outLine);
                        // connect QN
                        outLine = "not " + gatename +"_2 (" + QN + ", " + I0_Q + ");";
                        outputFile.add(outLine);
                    }
                    break;
                    
                case "DFFNEGX1":
                    udpDff = true;
                    // make a proxy wire for clock
                    String I0_CLOCK = wire + wireTracker;
                    wireTracker++;
                    CK = inLine.split("\\.CLK", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    D  = inLine.split("\\.D", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    // fill a proxy wire for Q, not always present
                    if (inLine.contains(".Q(")) {
                        Q  = inLine.split("\\.Q", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    } else {
                        Q = wire + wireTracker;
                        wireTracker++;
                    }
                    // fill a proxy wire for QN, not all present
                    if (inLine.contains(".QN")) {
                        QN = inLine.split("\\.QN", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    } else {
                        QN = wire + wireTracker;
                        wireTracker++;
                    }
                    gatename =  inLine.split("DFFNEGX1", 2)[1].split("\\(", 2)[0].trim();

                    // make a NOT gate to invert clock, for neg edge trigger
                    outLine = "not " + gatename + "_0 (" + I0_CLOCK + ", " + CK + ");";
                    outputFile.add(outLine);

                    // make a proxy wire for pipeline
                    I0_Q = wire + wireTracker;
                    wireTracker++;
                    if (inLine.contains(".Q(") && inLine.contains(".QN(")) {
                        outLine = "srdff " + gatename + "_1 (" + I0_Q + ", " + D + ", " + I0_CLOCK + ", 1'B0, 1'B0);";
                        outputFile.add(outLine);
                        // connect proxy to Q
                        outLine = "buf " + gatename + "_2 (" + Q + ", " + I0_Q + ");";
                        outputFile.add(outLine);
                        // connect QN
                        outLine = "not " + gatename +"_3 (" + QN + ", " + I0_Q + ");";
                        outputFile.add(outLine);
                    } else if (inLine.contains(".Q(")){
                        outLine = "srdff " + gatename + " (" + Q + ", " + D + ", " + I0_CLOCK + ", 1'B0, 1'B0);";
                        outputFile.add(outLine);
                    } else if (inLine.contains(".QN(")){
                        outLine = "srdff " + gatename + "_1 (" + I0_Q + ", " + D + ", " + I0_CLOCK + ", 1'B0, 1'B0);";
                        outputFile.add(outLine);
                        // connect QN
                        outLine = "not " + gatename +"_2 (" + QN + ", " + I0_Q + ");";
                        outputFile.add(outLine);
                    }
                    break;
                    
                case "DFFSRX1": case "DFFSR":
                case "SDFFSRX1":
                case "TLATSRX1":
                    // fill a proxy wire for Q, not always present
                    if (inLine.contains(".Q(")) {
                        Q  = inLine.split("\\.Q", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    } else {
                        Q = wire + wireTracker;
                        wireTracker++;
                    }
                    // fill a proxy wire for QN, not always present
                    if (inLine.contains(".QN")) {
                        QN = inLine.split("\\.QN", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    } else {
                        QN = wire + wireTracker;
                        wireTracker++;
                    }
                    // SDFFSRX1 has no library branch and always reads CK, D, RN, SE, SI and SN.
                    if ( firstWord.equals("SDFFSRX1") ) {
                        // full scan DFF
                        udpDff = true;
                        CK = inLine.split("\\.CK", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        D  = inLine.split("\\.D", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        RN = inLine.split("\\.RN", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        SE = inLine.split("\\.SE", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        SI = inLine.split("\\.SI", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        SN = inLine.split("\\.SN", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        gatename =  inLine.split("SDFFSRX1", 2)[1].split("\\(", 2)[0].trim();

                        // proxy wire to store the selected data input
                        String I0_D = wire + wireTracker;
                        wireTracker++;
                        // make a proxy wire for pipeline
                        I0_Q = wire + wireTracker;
                        wireTracker++;
                        // proxy wire to store SI & SE
                        W1 = wire + wireTracker;
                        wireTracker++;
                        // proxy wire to store D & (SE NOT)
                        W2 = wire + wireTracker;
                        wireTracker++;
                        // proxy wire to store SE NOT
                        S1 = wire + wireTracker;
                        wireTracker++;

                        // data input: (SI & SE) | (D & (SE NOT))
                        outLine = "not " + gatename + "_1 (" + S1 + ", " + SE + ");";
                        outputFile.add(outLine);

                        outLine = "and " + gatename + "_2 (" + W1 + ", " + SI + ", " + SE + ");";
                        outputFile.add(outLine);

                        outLine = "and " + gatename + "_3 (" + W2 + ", " + D + ", " + S1 + ");";
                        outputFile.add(outLine);

                        outLine = "or " + gatename + "_4 (" + I0_D + ", " + W1 + ", " + W2 + ");";
                        outputFile.add(outLine);
                        
                        //
                        // create I0_CLEAR proxy for RN
                        //
                        String I0_CLEAR = "";
                        outLine = "";
                        // if RN active High
                        if (RN.equals("1'b1")) {
                            I0_CLEAR = "1'b0";
                        // if RN active Low
                        } else if (RN.equals("1'b0")) {
                            I0_CLEAR = "1'b1";
                        // RN is a variable, must be inverted
                        } else {
                            // A fresh wire holds the inverted RN, and it is declared with the
                            // other nWr wires at the end.
                            I0_CLEAR = wire + wireTracker;
                            wireTracker++;
                            outLine = "not " + gatename + "_8 (" + I0_CLEAR + ", " + RN + ");";
                            outputFile.add(outLine);
                        }

                        //
                        // create I0_SET proxy for SN
                        //
                        String I0_SET = "";
                        // if SN active High
                        if (SN.equals("1'b1")) {
                            // Same mapping for set: SN 1'b1 gives set 1'b0, SN 1'b0 gives set
                            // 1'b1, and any other net is inverted.
                            I0_SET = "1'b0";
                        // if SN active Low
                        } else if (SN.equals("1'b0")) {
                            I0_SET = "1'b1";
                        // SN is a variable, must be inverted
                        } else {
                            I0_SET = wire + wireTracker;
                            wireTracker++;
                            outLine = "not " + gatename + "_9 (" + I0_SET + ", " + SN + ");";
                            outputFile.add(outLine);
                        }

                        //
                        // create DFF with proxy inputs
                        //
                        if (inLine.contains(".Q(") && inLine.contains(".QN(")) {
                            outLine = "srdff " + gatename + "_5 (" + I0_Q + ", " + I0_D + ", " + CK + ", " + I0_CLEAR + ", " + I0_SET + ");";
                            outputFile.add(outLine);
                            // connect proxy to Q
                            outLine = "buf " + gatename + "_6 (" + Q + ", " + I0_Q + ");";
                            outputFile.add(outLine);
                            // connect QN
                            outLine = "not " + gatename +"_7 (" + QN + ", " + I0_Q + ");";
                            outputFile.add(outLine);
                        } else if (inLine.contains(".Q(")){
                            outLine = "srdff " + gatename + "_5 (" + Q + ", " + I0_D + ", " + CK + ", " + I0_CLEAR + ", " + I0_SET + ");";
                            outputFile.add(outLine);
                        } else if (inLine.contains(".QN(")){
                            outLine = "srdff " + gatename + "_5 (" + I0_Q + ", " + I0_D + ", " + CK + ", " + I0_CLEAR + ", " + I0_SET + ");";
                            outputFile.add(outLine);
                            // connect QN
                            outLine = "not " + gatename +"_6 (" + QN + ", " + I0_Q + ");";
                            outputFile.add(outLine);
                        }
                        
                        
                    } else if (firstWord.equals("TLATSRX1")) {
                        // transparent latch
                        // add the srlat module to the output
                        udpTlat = true;
                        // TLATSRX1 has no library branch and always reads G, D, RN and SN. G
                        // drives the srlat enable.
                        G  = inLine.split("\\.G", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        D  = inLine.split("\\.D", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        RN = inLine.split("\\.RN", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        SN = inLine.split("\\.SN", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        gatename =  inLine.split("TLATSRX1", 2)[1].split("\\(", 2)[0].trim();
                        String I0_CLEAR = "", I0_SET = "";
                        // make a proxy wire for pipeline
                        I0_Q = wire + wireTracker;
                        wireTracker++;
                        
                        //
                        // create I0_CLEAR proxy for RN
                        //
                        // if RN active High
                        if (RN.equals("1'b1")) {
                            // srlat reset and set are active high, so the active-low RN and SN are
                            // mapped the same way as in the flip-flop cases.
                            I0_CLEAR = "1'b0";
                        // if RN active Low
                        } else if (RN.equals("1'b0")) {
                            I0_CLEAR = "1'b1";
                        // RN is a variable, must be inverted
                        } else {
                            I0_CLEAR = wire + wireTracker;
                            wireTracker++;
                            outLine = "not " + gatename + "_4 (" + I0_CLEAR + ", " + RN + ");";
                            outputFile.add(outLine);
                        }

                        //
                        // create I0_SET proxy for SN
                        //
                        // if SN active High
                        if (SN.equals("1'b1")) {
                            I0_SET = "1'b0";
                        // if SN active Low
                        } else if (SN.equals("1'b0")) {
                            I0_SET = "1'b1";
                        // SN is a variable, must be inverted
                        } else {
                            I0_SET = wire + wireTracker;
                            wireTracker++;
                            outLine = "not " + gatename + "_5 (" + I0_SET + ", " + SN + ");";
                            outputFile.add(outLine);
                        }

                        // both Q and QN wires present
                        if (inLine.contains(".Q(") && inLine.contains(".QN(")) {
                            outLine = "srlat " + gatename + "_1 (" + I0_Q + ", " + D + ", " + G + ", " + I0_CLEAR + ", " + I0_SET + ");";
                            outputFile.add(outLine);
                            // connect proxy to Q
                            outLine = "buf " + gatename + "_2 (" + Q + ", " + I0_Q + ");";
                            outputFile.add(outLine);
                            // connect QN
                            outLine = "not " + gatename +"_3 (" + QN + ", " + I0_Q + ");";
                            outputFile.add(outLine);
                        // only Q wire present
                        } else if (inLine.contains(".Q(")){
                            outLine = "srlat " + gatename + "_1 (" + Q + ", " + D + ", " + G + ", " + I0_CLEAR + ", " + I0_SET + ");";
                            outputFile.add(outLine);
                        // only QN wire present
                        } else if (inLine.contains(".QN(")){
                            outLine = "srlat " + gatename + "_1 (" + I0_Q + ", " + D + ", " + G + ", " + I0_CLEAR + ", " + I0_SET + ");";
                            outputFile.add(outLine);
                            // connect QN
                            outLine = "not " + gatename +"_2 (" + QN + ", " + I0_Q + ");";
                            outputFile.add(outLine);
                        }
                        
                    } else {
                        // DFF with set and reset
                        udpDff = true;
                        // In gscl45nm, reset and set come from the ".R" and ".S" pins but are
                        // still passed through the same active-low mapping as RN and SN.
                        D  = inLine.split("\\.D", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                        RN = "";
                        SN = "";
                        if (library.equals("GSCLib_3.0")) {
                            CK = inLine.split("\\.CK", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                            RN = inLine.split("\\.RN", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                            SN = inLine.split("\\.SN", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                            gatename =  inLine.split("DFFSRX1", 2)[1].split("\\(", 2)[0].trim();
                        } else if (library.equals("gscl45nm")) {
                            CK = inLine.split("\\.CLK", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                            RN = inLine.split("\\.R", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                            SN = inLine.split("\\.S", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                            // "DFFSR" is also a prefix of "DFFSRX1", so this split works for
                            // either cell name. The GSCLib_3.0 branch needs DFFSRX1 exactly.
                            gatename =  inLine.split("DFFSR", 2)[1].split("\\(", 2)[0].trim();
                        }
                        // make a proxy wire for pipeline
                        I0_Q = wire + wireTracker;
                        wireTracker++;

                        //
                        // create I0_CLEAR proxy for RN
                        //
                        String I0_CLEAR = "";
                        outLine = "";
                        // if RN active High
                        if (RN.equals("1'b1")) {
                            I0_CLEAR = "1'b0";
                        // if RN active Low
                        } else if (RN.equals("1'b0")) {
                            I0_CLEAR = "1'b1";
                        // RN is a variable, must be inverted
                        } else {
                            I0_CLEAR = wire + wireTracker;
                            wireTracker++;
                            outLine = "not " + gatename + "_4 (" + I0_CLEAR + ", " + RN + ");";
                            outputFile.add(outLine);
                        }

                        //
                        // create I0_SET proxy for SN
                        //
                        String I0_SET = "";
                        // if SN active High
                        if (SN.equals("1'b1")) {
                            I0_SET = "1'b0";
                        // if SN active Low
                        } else if (SN.equals("1'b0")) {
                            I0_SET = "1'b1";
                        // SN is a variable, must be inverted
                        } else {
                            I0_SET = wire + wireTracker;
                            wireTracker++;
                            outLine = "not " + gatename + "_5 (" + I0_SET + ", " + SN + ");";
                            outputFile.add(outLine);
                        }

                        if (inLine.contains(".Q(") && inLine.contains(".QN(")) {
                            outLine = "srdff " + gatename + "_1 (" + I0_Q + ", " + D + ", " + CK + ", " + I0_CLEAR + ", " + I0_SET + ");";
                            outputFile.add(outLine);
                            // connect proxy to Q
                            outLine = "buf " + gatename + "_2 (" + Q + ", " + I0_Q + ");";
                            outputFile.add(outLine);
                            // connect QN
                            outLine = "not " + gatename +"_3 (" + QN + ", " + I0_Q + ");";
                            outputFile.add(outLine);
                        } else if (inLine.contains(".Q(")){
                            outLine = "srdff " + gatename + "_1 (" + Q + ", " + D + ", " + CK + ", " + I0_CLEAR + ", " + I0_SET + ");";
                            outputFile.add(outLine);
                        } else if (inLine.contains(".QN(")){
                            outLine = "srdff " + gatename + "_1 (" + I0_Q + ", " + D + ", " + CK + ", " + I0_CLEAR + ", " + I0_SET + ");";
                            outputFile.add(outLine);
                            // connect QN
                            outLine = "not " + gatename +"_2 (" + QN + ", " + I0_Q + ");";
                            outputFile.add(outLine);
                        }
                    }

                    break;

                case "TLATX1":
                    // transparent latch without set and reset
                    udpTlat = true;
                    // The enable comes from the first ".C" pin on the line. Reset and set are tied
                    // low, so srlat acts as a plain latch.
                    C  = inLine.split("\\.C", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    D  = inLine.split("\\.D", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    // fill a proxy wire for Q, not always present
                    if (inLine.contains(".Q(")) {
                        Q  = inLine.split("\\.Q", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    } else {
                        Q = wire + wireTracker;
                        wireTracker++;
                    }
                    // fill a proxy wire for QN, not always present
                    if (inLine.contains(".QN")) {
                        QN = inLine.split("\\.QN", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    } else {
                        QN = wire + wireTracker;
                        wireTracker++;
                    }
                    gatename =  inLine.split("TLATX1", 2)[1].split("\\(", 2)[0].trim();
                    // make a proxy wire for pipeline
                    I0_Q = wire + wireTracker;
                    wireTracker++;
                    if (inLine.contains(".Q(") && inLine.contains(".QN(")) {
                        outLine = "srlat " + gatename + "_1 (" + I0_Q + ", " + D + ", " + C + ", 1'B0, 1'B0);";
                        outputFile.add(outLine);
                        // connect proxy to Q
                        outLine = "buf " + gatename + "_2 (" + Q + ", " + I0_Q + ");";
                        outputFile.add(outLine);
                        // connect QN
                        outLine = "not " + gatename +"_3 (" + QN + ", " + I0_Q + ");";
                        outputFile.add(outLine);
                    } else if (inLine.contains(".Q(")){
                        outLine = "srlat " + gatename + " (" + Q + ", " + D + ", " + C + ", 1'B0, 1'B0);";
                        outputFile.add(outLine);
                    } else if (inLine.contains(".QN(")){
                        outLine = "srlat " + gatename + "_1 (" + I0_Q + ", " + D + ", " + C + ", 1'B0, 1'B0);";
                        outputFile.add(outLine);
                        // connect QN
                        outLine = "not " + gatename +"_2 (" + QN + ", " + I0_Q + ");";
                        outputFile.add(outLine);
                    }
                    break;

                case "AND2X1": case "AND2X2":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    // Splitting on firstWord covers both drive strengths of this cell with one
                    // expression.
                    gatename = inLine.split(firstWord, 2)[1].split("\\(", 2)[0].trim();
                    // and gate,  Y = A & B
                    outLine = "and " + gatename + " (" + Y + ", " + A +  ", " + B + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "OR2X1": case "OR2X2":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split(firstWord, 2)[1].split("\\(", 2)[0].trim();
                    // or gate,  Y = A + B
                    outLine = "or " + gatename + "  (" + Y + ", " + A +  ", " + B + ");";
                    outputFile.add(outLine);
                    break;

                case "OR4X1":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    C = inLine.split("\\.C", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    D = inLine.split("\\.D", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split("OR4X1", 2)[1].split("\\(", 2)[0].trim();
                    // or gate,  Y = A + B + C + D
                    outLine = "or " + gatename + " (" + Y + ", " + A +  ", " + B + ", " + C + ", " + D + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "NOR2X1":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split("NOR2X1", 2)[1].split("\\(", 2)[0].trim();
                    // nor gate,  Y = A NOR B
                    outLine = "nor " + gatename + " (" + Y + ", " + A +  ", " + B + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "NOR3X1":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    C = inLine.split("\\.C", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split("NOR3X1", 2)[1].split("\\(", 2)[0].trim();
                    // nor gate,  Y = (A B C) NOR
                    outLine = "nor " + gatename + " (" + Y + ", " + A +  ", " + B + ", " + C + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "NOR4X1":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    C = inLine.split("\\.C", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    D = inLine.split("\\.D", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split("NOR4X1", 2)[1].split("\\(", 2)[0].trim();
                    // nor gate,  Y = (A B C D) NOR
                    outLine = "nor " + gatename + " (" + Y + ", " + A +  ", " + B + ", " + C + ", " + D + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "NAND2X1": case "NAND2X2":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split(firstWord, 2)[1].split("\\(", 2)[0].trim();
                    // nand gate,  Y = A NAND B
                    outLine = "nand " + gatename + " (" + Y + ", " + A +  ", " + B + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "NAND3X1":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    C = inLine.split("\\.C", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split("NAND3X1", 2)[1].split("\\(", 2)[0].trim();
                    // nand gate,  Y = (A B C) NAND
                    outLine = "nand " + gatename + " (" + Y + ", " + A +  ", " + B + ", " + C + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "NAND4X1":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    C = inLine.split("\\.C", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    D = inLine.split("\\.D", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split("NAND4X1", 2)[1].split("\\(", 2)[0].trim();
                    // nand gate,  Y = (A B C D) NAND
                    outLine = "nand " + gatename + " (" + Y + ", " + A +  ", " + B + ", " + C + ", " + D + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "XOR2X1":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split("XOR2X1", 2)[1].split("\\(", 2)[0].trim();
                    // xor gate, A XOR B
                    outLine = "xor " + gatename + " (" + Y + ", " + A +  ", " + B + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "XNOR2X1":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split("XNOR2X1", 2)[1].split("\\(", 2)[0].trim();
                    // xnor gate, A XNOR B
                    outLine = "xnor " + gatename + " (" + Y + ", " + A +  ", " + B + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "BUFX1": case "CLKBUFX1":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    // CLKBUFX1 contains "BUFX1", so splitting on "BUFX1" also gives the instance
                    // name for the clock buffer. The same holds for the X2 and X3 cases.
                    gatename = inLine.split("BUFX1", 2)[1].split("\\(", 2)[0].trim();
                    // buffer gate, Y = A
                    outLine = "buf " + gatename + " (" + Y + ", " + A + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "BUFX2": case "CLKBUFX2":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split("BUFX2", 2)[1].split("\\(", 2)[0].trim();
                    // buffer gate, Y = A
                    outLine = "buf " + gatename + " (" + Y + ", " + A + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "BUFX3": case "CLKBUFX3":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split("BUFX3", 2)[1].split("\\(", 2)[0].trim();
                    // buffer gate, Y = A
                    outLine = "buf " + gatename + " (" + Y + ", " + A + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "TBUFX1":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    // OE is declared here and reused by the TBUFX2 and TINVX1 cases below through
                    // the shared switch scope, so this case has to stay ahead of them.
                    String OE = inLine.split("\\.OE", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split("TBUFX1", 2)[1].split("\\(", 2)[0].trim();
                    // bufif1 gate, Y = OE: A
                    outLine = "bufif1 " + gatename + " (" + Y + ", " + A + ", " + OE + ");";
                    outputFile.add(outLine);
                    break;

                // The enable is read from ".OE" or else ".EN". The instance name is cut after the
                // exact cell name in firstWord.
                case "TBUFX2": case "TBUFX4": case "TBUFX8":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    OE = "";
                    if (inLine.contains(".OE")) {
                        OE = inLine.split("\\.OE", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    } else if (inLine.contains(".EN")) {
                        OE = inLine.split("\\.EN", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    }
                    
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    if (firstWord.equals("TBUFX2")) {
                        gatename = inLine.split("TBUFX2", 2)[1].split("\\(", 2)[0].trim();
                    } else if (firstWord.equals("TBUFX4")) {
                        gatename = inLine.split("TBUFX4", 2)[1].split("\\(", 2)[0].trim();
                    } else {
                        gatename = inLine.split("TBUFX8", 2)[1].split("\\(", 2)[0].trim();
                    }
                    // bufif1 gate, Y = OE: A
                    outLine = "bufif1 " + gatename + " (" + Y + ", " + A + ", " + OE + ");";
                    outputFile.add(outLine);
                    break;
                    
                // Y = OE ? NOT A : high impedance, built from an inverter followed by bufif1.
                case "TINVX1":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    OE = inLine.split("\\.OE", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split("TINVX1", 2)[1].split("\\(", 2)[0].trim();
                    // make a proxy wire to get inverted I step output
                    I0_out = wire + wireTracker;
                    wireTracker++;
                    // inverter gate, I0_out = NOT A
                    outLine = "not " + gatename + "_1 (" + I0_out + ", " + A + ");";
                    outputFile.add(outLine);
                    // bufif1 gate, Y = OE: I0_out
                    outLine = "bufif1 " + gatename + "_2 (" + Y + ", " + I0_out + ", " + OE + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "INVX1":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split("INVX1", 2)[1].split("\\(", 2)[0].trim();
                    // inverter gate, Y = NOT A
                    outLine = "not " + gatename + " (" + Y + ", " + A + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "INVX2":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split("INVX2", 2)[1].split("\\(", 2)[0].trim();
                    // inverter gate, Y = NOT A
                    outLine = "not " + gatename + " (" + Y + ", " + A + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "INVX4":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split("INVX4", 2)[1].split("\\(", 2)[0].trim();
                    // inverter gate, Y = NOT A
                    outLine = "not " + gatename + " (" + Y + ", " + A + ");";
                    outputFile.add(outLine);
                    break;
                    
                case "INVX8":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    gatename = inLine.split("INVX8", 2)[1].split("\\(", 2)[0].trim();
                    // inverter gate, Y = NOT A
                    outLine = "not " + gatename + " (" + Y + ", " + A + ");";
                    outputFile.add(outLine);
                    break;
                    
                // Y = S0 ? B : A. For S0=0 this gives C = A AND 1 and D = B AND 0, so Y = A.
                case "MUX2X1": case "MX2X1":
                    A = inLine.split("\\.A", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    B = inLine.split("\\.B", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    S0 = "";  gatename = "";
                    if (library.equals("GSCLib_3.0")) {
                        // The name is cut after "MX2X1" or "MUX2X1" according to the library, so
                        // the cell name must match the library that was detected.
                        gatename = inLine.split("MX2X1", 2)[1].split("\\(", 2)[0].trim();
                        S0 = inLine.split("\\.S0", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    } else if (library.equals("gscl45nm")) {
                        gatename = inLine.split("MUX2X1", 2)[1].split("\\(", 2)[0].trim();
                        S0 = inLine.split("\\.S", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    }
                    Y = inLine.split("\\.Y", 2)[1].split("\\(", 2)[1].split("\\)", 2)[0];
                    // make proxy wires for the inverted select and the AND outputs
                    S1 = wire + wireTracker;
                    wireTracker++;
                    C = wire + wireTracker;
                    wireTracker++;
                    D = wire + wireTracker;
                    wireTracker++;
                    // make a NOT gate to invert S
                    outLine = "not " + gatename + "_1 (" + S1 + ", " + S0 + ");";
                    outputFile.add(outLine);
                    // make a AND gate to set C
                    outLine = "and " + gatename + "_2 (" + C + ", " + A + ", " + S1 + ");";
                    outputFile.add(outLine);
                    // make a AND gate to set D
                    outLine = "and " + gatename + "_3 (" + D + ", " + B + ", " + S0 + ");";
                    outputFile.add(outLine);
                    // make a OR gate to set Y
                    outLine = "or " + gatename + "_4 (" + Y + ", " + C + ", " + D + ");";
                    outputFile.add(outLine);
                    break;

                // Module headers, port and wire declarations, endmodule, and any cell not listed
                // here are all copied as they are.
                default:
                    // not a gate, copy the line unchanged
                    outputFile.add(inLine);
                    break;
                    
            }
        }
        


        //
        // write the wire list to output module file
        //
        // initialize the first wire line to be written to file
        outLine = "    wire ";
        //
        // step thru wire name list converting them into COMMA delimited names
        //
        for (int i = 0; i < wireTracker; i++) {
            // add the wire name with current number
            outLine = outLine + wire + i;
            // test for last wire name, close line with ;
            if (i == wireTracker - 1 ) {
                // just add the ; to the line, this is the last number
                outLine = outLine + " ;";
                // add the complete line to the output file
                outputFile.add(firstGate, outLine);
                // Each finished line goes in at firstGate and firstGate is bumped, so the wire
                // lines keep their order ahead of the first gate. With 8 wires the output is "
                // wire nWr0, nWr1, nWr2, nWr3, nWr4, nWr5," then "        nWr6, nWr7 ;" then a
                // blank line. With 0 wires nothing is inserted.
                firstGate++;
                // add a space, looks better between the wires and the gates
                outLine = "";
                outputFile.add(firstGate, outLine);
                firstGate++;
            // test for 6 wire names on this line, then close the line
            } else if ( ( i + 1 ) % 6 == 0 ) {
                // just add the , to close line to the same line, new line upcoming!
                outLine = outLine + ",";
                // add the complete line to the output file
                outputFile.add(firstGate, outLine);
                // The last-wire test runs before the six-per-line test, so a count of exactly 6 or
                // 12 ends its final line with " ;" instead of a trailing comma.
                firstGate++;
                // reset the line to pad out the first 8 spaces for more wire names
                // looks better.
                outLine = "        ";
            } else {
                // just add the , but keep adding to same line
                outLine = outLine + ", ";
            }
        }
        
        // The helper modules go in after the wire lines. firstModule is at or before firstGate, so
        // inserting the modules first would shift every line the wire insertion relies on.
        if (udpDff & !dffDefined) {
            // instantiate dff for design.
            dffDefined = true;
            // Port order (q, d, clk, reset, set) matches every srdff instance built above. Set is
            // tested before reset, so set wins when both are high.
            outLine = "module srdff (q, d, clk, reset, set);";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "    input clk, d, set, reset;";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "    output q;";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "    reg q;";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "    always @ (posedge clk or posedge set or posedge reset)";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "        begin";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "        if (set)";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "            q <= 1'b1;";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "        else if (reset)";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "            q <= 1'b0;";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "        else";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "            q <= d;";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "    end ";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "endmodule";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "";
            outputFile.add(firstModule, outLine);
            firstModule++;
        }
        
        if (udpTlat & !tlatDefined) {
            tlatDefined = true;
            // Port order (q, d, enable, reset, set) matches the srlat instances built above. Set
            // wins over reset, and q follows d while enable is high.
            outLine = "module srlat (q, d, enable, reset, set);";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "   output q;";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "   input  d, enable, reset, set;";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "   reg    q;";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "always @ (d or enable or set or reset)";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "\tbegin";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "\tif (set)";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "\t\tq <= 1'b1;";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "\telse if (reset)";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "\t\tq <= 1'b0;";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "\telse if(enable)";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "\t\tq <= d;";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "\tend\t";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "endmodule";
            outputFile.add(firstModule, outLine);
            firstModule++;
            outLine = "";
            outputFile.add(firstModule, outLine);
            firstModule++;
            
        }
        
        // The list holds the helper modules (if any), the module with its wire lines, and the
        // converted gates.
        return outputFile;
    }


    /**
     * main routine to configure class to process
     * tech independent Boolean gates.
     *
     * @param args  parameter 1 is the input file name.
     */
    public static void main(String[] args) {
        // Only args[0] is used; any further arguments are ignored.
        if (args.length > 0) {
            // convert the given file
            new TechIndConv(args[0]);
        } else {
            System.out.print("Usage: java -jar TechIndConv.jar filename.v");
        }
    } // end of main routine


}
