/*
 * Holds one entry of flow information: column id, id value, info id, text, title, data type,
 * keyword, an optional CommonItem, and several flags. The edit, required, hidden, UI data and
 * trigger flags are strings, and most default to "0". The canEdit string is mirrored into the
 * boolean iscanEdit by its setter, and the focus flag is a plain boolean. No field carries a
 * Simple XML element annotation.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "Item")
public class FlowInfoContentValue  implements Serializable {

    private static final long serialVersionUID = -4728947774505023375L;

    private String colID;

    private String idValue;

    private String infoID;


    private String InfoText;

    private String Tital;

    private String dataType;

    private String canEdit;

    /**
     * keyWord starts empty, and Needuidata and Required start at "0". Their getters therefore
     * return non-null strings until a setter passes null.
     */
    private String keyWord = "";
    private String Needuidata = "0";

    private String Required = "0";

    public String getIdValue() {
        return idValue;
    }

    public void setIdValue(String idValue) {
        this.idValue = idValue;
    }

    public String getHide() {
        return Hide;
    }

    public void setHide(String hide) {
        Hide = hide;
    }

    /**
     * Declared between methods, but initialised to "0" like the other string flags.
     */
    private String Hide="0";

    private CommonItem commonItem;

    public void setCommonItem(CommonItem commonItem) {
        this.commonItem=commonItem;
    }
    public CommonItem getCommonItem() {
        return commonItem;
    }



    public String getTital() {
        return Tital;
    }

    public void setTital(String tital) {
        Tital = tital;
    }


    public String getInfoText() {
        return InfoText;
    }

    public void setInfoText(String infoText) {
        InfoText = infoText;
    }


    public String getColID() {
        return colID;
    }

    public void setColID(String colID) {
        this.colID = colID;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getCanEdit() {
        return canEdit;
    }

    /**
     * canEdit must be non-null, because equals is called on it. Only "1" changes iscanEdit, and
     * only to true. For example, setCanEdit("1") followed by setCanEdit("0") leaves iscanEdit
     * true, so setIscanEdit(false) is the only way to clear it.
     */
    public void setCanEdit(String canEdit) {
        this.canEdit = canEdit;
        if(canEdit.equals("1")){
            iscanEdit=true;

        }
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getNeeduidata() {
        return Needuidata;
    }

    public void setNeeduidata(String needuidata) {
        Needuidata = needuidata;
    }


    public String getRequired() {
        return Required;
    }

    public void setRequired(String required) {
        Required = required;
    }
    /**
     * Held apart from the canEdit string. It is false until setCanEdit("1") or setIscanEdit(true)
     * is called.
     */
    private boolean iscanEdit = false;
    public boolean isIscanEdit() {
        return iscanEdit;
    }

    public void setIscanEdit(boolean iscanEdit) {
        this.iscanEdit = iscanEdit;
    }

    public String getInfoID() {
        return infoID;
    }

    public void setInfoID(String infoID) {
        this.infoID = infoID;
    }


    private String IsTriggerEvent="0";

    public String getIsTriggerEvent() {
        return IsTriggerEvent;
    }

    public void setIsTriggerEvent(String isTriggerEvent) {
        IsTriggerEvent = isTriggerEvent;
    }

    /**
     * In-memory flag that stays false until setIshasFocus(true) is called.
     */
    private boolean ishasFocus=false;

    public boolean isIshasFocus() {
        return ishasFocus;
    }

    public void setIshasFocus(boolean ishasFocus) {
        this.ishasFocus = ishasFocus;
    }

}
