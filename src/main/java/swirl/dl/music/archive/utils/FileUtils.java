package swirl.dl.music.archive.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class FileUtils {
  private static String cachedPath = "";
  private static String cachedName = "";

  public static String getParentFolderName(String file) {
    String[] split = file.trim().split("/");
    if (split.length < 2) {
      return "";
    } else {
      return split[split.length - 2];
    }
  }
  public static boolean copyFile(String oldPath, String newPath) {
    try {
      int bytesum = 0;
      int byteread = 0;
      File oldFile = new File(oldPath);
      if (oldFile.exists()) { //文件存在时
        try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
             FileOutputStream fs = new FileOutputStream(newPath)) {
          byte[] buffer = new byte[1444];
          while ( (byteread = inStream.read(buffer)) != -1) {
            bytesum += byteread; //字节数 文件大小
            System.out.println(bytesum);
            fs.write(buffer, 0, byteread);
          }
        }
        return true;
      }
    }
    catch (Exception e) {
      System.out.println("复制单个文件操作出错");
      e.printStackTrace();

    }
    return false;
  }

}
