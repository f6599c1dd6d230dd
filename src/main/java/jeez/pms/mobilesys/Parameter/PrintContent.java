package jeez.pms.mobilesys.Parameter;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Vector;

import jeez.pms.bean.PrinterContentBean;

/**
 * 打印内容：把要打印的条目编成打印机指令（小票用 ESC/POS，标签用 TSC），中文按 GBK 编码。
 * 条目 Type 为 2 时打印二维码，其它按文字打印。
 */
public class PrintContent {

    private static final Charset GBK = Charset.forName("GBK");

    /** H5 小票：Xscal 为对齐方式（0左 1中 2右），Size 为放大倍数 */
    public static Vector<Byte> getReceiptH5(Context context, List<PrinterContentBean> list) {
        Vector<Byte> data = new Vector<Byte>();
        add(data, 0x1B, 0x40);
        if (list != null) {
            for (PrinterContentBean bean : list) {
                int align = Math.max(0, Math.min(2, bean.getXscal()));
                add(data, 0x1B, 0x61, align);
                if (bean.getType() == 2) {
                    qrCode(data, bean.getText());
                } else {
                    int size = Math.max(1, Math.min(8, bean.getSize())) - 1;
                    add(data, 0x1D, 0x21, (size << 4) | size);
                    text(data, bean.getText() + "\n");
                    add(data, 0x1D, 0x21, 0);
                }
            }
        }
        add(data, 0x1B, 0x61, 0);
        add(data, 0x1B, 0x64, 4);
        return data;
    }

    /** 标签：宽高单位毫米，Xscal/Yscal 为条目位置（点） */
    public static Vector<Byte> getLabel(Context context, List<PrinterContentBean> list, int width, int height) {
        StringBuilder sb = new StringBuilder();
        sb.append("SIZE ").append(width).append(" mm,").append(height).append(" mm\r\n");
        sb.append("GAP 2 mm,0 mm\r\nCLS\r\n");
        if (list != null) {
            for (PrinterContentBean bean : list) {
                if (bean.getType() == 2) {
                    sb.append("QRCODE ").append(bean.getXscal()).append(',').append(bean.getYscal())
                            .append(",L,5,A,0,\"").append(bean.getText()).append("\"\r\n");
                } else {
                    sb.append("TEXT ").append(bean.getXscal()).append(',').append(bean.getYscal())
                            .append(",\"TSS24.BF2\",0,1,1,\"").append(bean.getText()).append("\"\r\n");
                }
            }
        }
        sb.append("PRINT 1,1\r\n");
        Vector<Byte> data = new Vector<Byte>();
        text(data, sb.toString());
        return data;
    }

    /** 收费收据：标题居中放大，其后每行一条 */
    public static Vector<Byte> getReceiptFee(Context context, String title, List<String> lines) {
        Vector<Byte> data = new Vector<Byte>();
        add(data, 0x1B, 0x40);
        add(data, 0x1B, 0x61, 1);
        add(data, 0x1D, 0x21, 0x11);
        text(data, title + "\n\n");
        add(data, 0x1D, 0x21, 0);
        add(data, 0x1B, 0x61, 0);
        if (lines != null) {
            for (String line : lines) {
                text(data, line + "\n");
            }
        }
        add(data, 0x1B, 0x64, 4);
        return data;
    }

    private static void qrCode(Vector<Byte> data, String content) {
        byte[] bytes = (content == null ? "" : content).getBytes(GBK);
        int len = bytes.length + 3;
        add(data, 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, 0x06);
        add(data, 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 0x30);
        add(data, 0x1D, 0x28, 0x6B, len & 0xFF, (len >> 8) & 0xFF, 0x31, 0x50, 0x30);
        for (byte b : bytes) {
            data.add(b);
        }
        add(data, 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30);
        text(data, "\n");
    }

    private static void text(Vector<Byte> data, String s) {
        for (byte b : (s == null ? "" : s).getBytes(GBK)) {
            data.add(b);
        }
    }

    private static void add(Vector<Byte> data, int... bytes) {
        for (int b : bytes) {
            data.add((byte) b);
        }
    }
}
