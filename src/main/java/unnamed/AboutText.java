/*
 * Holds the about-screen text as one constant string, built by concatenation once when the class
 * is first initialized.
 */
package unnamed;

import com.talsavel.mpod.MPodMIDlet;

public final class AboutText
{
    /**
     * The version is read from the MIDlet singleton during static initialization, so that instance
     * must already exist before anything first touches this class; lines that start with '$' are
     * kept exactly as written.
     */
    public static final String aboutText = "$mPod"
                    + "\n$Version "
                    + MPodMIDlet.getInstance().getVersion()
                    + "\n \n"
                    
                    + "Ứng dụng phát triển bởi \n"
                    + "Acme Soft\n"
                    + " \n"
                    
                    + "Bản quyền đồ họa, thiết kế, logo và thương hiệu thuộc \n"
                    + "Acme Soft\n"
                    + " \n"
                    
                    + "Nội dung nhạc thuộc bản quyền của các nhà cung cấp nội dung\n"
                    + " \n"
                    
                    + "Phương thức tính cước được thực hiện bởi nhà cung cấp dịch vụ tin nhắn\n"
                    + " \n"
                    
                    + "Khi sử dụng ứng dụng này, bạn đã đồng ý với những quy định ghi tại \nwww.musicapp.example/tos\n"
                    + " \n"
                    
                    + "$Hỗ trợ kỹ thuật\n" + "support@acmesoft.example ";
}
