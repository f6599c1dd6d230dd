/*
 * A Simple XML bean for a Data element. It carries a read-only flag, urge content, dealer, deal
 * data, check and scan flags, the scan field id, value and name, and interface control text. It
 * also holds nested attachment lists (Files, StartFiles, EndFiles), custom fields, receivers and
 * opinions. ConvertDealData turns the stored DealData text into a readable string by
 * Base64-decoding it and reading the bytes as GBK. Every element is optional, so missing text and
 * objects stay null and missing numbers stay 0.
 */
package jeez.pms.bean;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Data")
public class GetOneNewsAndOpinions {



    /**
     * Maps the Files element; StartFiles and EndFiles are read into their own Accessories fields
     * further down.
     */
    @Element(name = "Files", required = false)
    private Accessories Accessories;

    public String getReadOnly() {
        return ReadOnly;
    }

    public void setReadOnly(String readOnly) {
        ReadOnly = readOnly;
    }

    @Element(name = "ReadOnly", required = false)
    private String ReadOnly;




    /**
     * Simple matches the XML against the element name string, so changing CustomFileds changes
     * which element is read.
     */
    @Element(name = "CustomFileds", required = false)
    private CustomFields CustomFileds;

    public CustomFields getCustomFileds() {
        return CustomFileds;
    }

    public void setCustomFileds(CustomFields customFileds) {
        CustomFileds = customFileds;
    }


    @Element(name = "Receivers", required = false)
    private Receivers Receivers;

    public Receivers getReceivers() {
        return Receivers;
    }

    public void setReceivers(Receivers receivers) {
        Receivers = receivers;
    }


    @Element(name = "UrgeContent", required = false)
    private String UrgeContent;

    public String getUrgeContent() {
        return UrgeContent;
    }

    public void setUrgeContent(String urgeContent) {
        UrgeContent = urgeContent;
    }

    @Element(name = "Dealer", required = false)
    private String Dealer;

    public String getDealer() {
        return Dealer;
    }

    public void setDealer(String dealer) {
        Dealer = dealer;
    }

    @Element(name = "Opinions", required = false)
    private Opinions Opinions;

    public Opinions getOpinions() {
        return Opinions;
    }

    public void setOpinions(Opinions opinions) {
        Opinions = opinions;
    }

    public Accessories getAccessories() {
        return Accessories;
    }

    public void setAccessories(Accessories accessories) {
        Accessories = accessories;
    }

    @Element(name = "DealData", required = false)
    private String DealData;

    public String getDealData() {
        return DealData;
    }

    public void setDealData(String dealData) {
        DealData = dealData;
    }


    // Decodes the Base64 DealData as GBK text
    public String ConvertDealData(){
        // A missing DealData returns null instead of reaching the decoder.
        if(DealData==null){
            return null;
        }
        // Base64.DEFAULT accepts line breaks in the text. Malformed Base64 throws
        // IllegalArgumentException, which is not caught in this method.
        byte[] data= Base64.decode(DealData, Base64.DEFAULT);
        try {
            // The decoded bytes are turned into Java text using the GBK charset. If that charset
            // is not available at runtime, control goes to the catch below.
            return   new String(data,"GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when GBK is unavailable, so callers get null both for a missing DealData
        // and for this case.
        return null;
    }


    /**
     * An int element, so an absent CanCheck reads as 0; CanScan below behaves the same way.
     */
    @Element(name = "CanCheck", required = false)
    private int CanCheck;

    public int getCanCheck() {
        return CanCheck;
    }

    public void setCanCheck(int canCheck) {
        CanCheck = canCheck;
    }

    @Element(name = "CanScan", required = false)
    private int CanScan;

    public int getCanScan() {
        return CanScan;
    }

    public void setCanScan(int canScan) {
        CanScan = canScan;
    }


    /**
     * Read from the ScanFieldColId element; the Java name ColID differs from the XML name.
     */
    @Element(name = "ScanFieldColId", required = false)
    private int ColID;

    public int getColID() {
        return ColID;
    }

    public void setColID(int colID) {
        ColID = colID;
    }


    /**
     * Read from ScanField, while ScanFielName below comes from ScanCodeFieldNameDec.
     */
    @Element(name = "ScanField", required = false)
    private String ScanFielValue;

    public String getScanFielValue() {
        return ScanFielValue;
    }

    public void setScanFielValue(String scanFielValue) {
        ScanFielValue = scanFielValue;
    }

    @Element(name = "ScanCodeFieldNameDec", required = false)
    private String ScanFielName;

    public String getScanFielName() {
        return ScanFielName;
    }

    public void setScanFielName(String scanFielName) {
        ScanFielName = scanFielName;
    }

    @Element(name = "StartFiles", required = false)
    private Accessories startFiles;

    public Accessories getStartFiles() {
        return startFiles;
    }

    public void setStartFiles(Accessories startFiles) {
        this.startFiles = startFiles;
    }

    @Element(name = "EndFiles", required = false)
    private Accessories endFiles;

    public Accessories getEndFiles() {
        return endFiles;
    }

    public void setEndFiles(Accessories endFiles) {
        this.endFiles = endFiles;
    }

    /**
     * Kept as raw text without any parsing.
     */
    @Element(name = "InterfaceControl", required = false)
    private  String InterfaceControl;


    public String getInterfaceControl() {
        return InterfaceControl;
    }

    public void setInterfaceControl(String interfaceControl) {
        InterfaceControl = interfaceControl;
    }
}
