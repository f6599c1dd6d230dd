/*
 * Reads the text of a Result XML element through Simple XML and can split that text into pieces on
 * a three-caret separator; the text is null when the element is empty.
 */
package jeez.pms.bean.ocr;

import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "Result")
public class TextLineOCR {
    @Text(required = false)
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<String> getResultBySplit(){
        if(result == null) {
            return null;
        }

        // One item comes back when no separator occurs, trailing empty pieces are dropped, and the
        // list cannot grow or shrink.
        String[] array = result.split("\\^\\^\\^");
        return Arrays.asList(array);
    }

    @Override
    public String toString() {
        return "MeterOCR{" +
                "result='" + result + '\'' +
                '}';
    }
}
