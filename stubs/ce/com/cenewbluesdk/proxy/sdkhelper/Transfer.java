// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.proxy.sdkhelper;

import android.os.Handler;
import android.os.Looper;
import ce.com.cenewbluesdk.entity.ModifyWatchInfo;
import ce.com.cenewbluesdk.proxy.BleFactory;
import ce.com.cenewbluesdk.proxy.interfaces.OnCreateBinFileListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;
import watch.StandInWatch;

/** Makes watch-face bin files and sends files to the watch. */
public class Transfer {
  private static final int PACKET = 512;

  /**
   * The bin holds the time's colour and places, the dial id and type, then the source image's bytes
   * when a file path is set. It is written as watchface.bin into the save path, or into the SDK
   * context's files folder when none is set.
   */
  public void getModifyDial(ModifyWatchInfo info, int dialId, int dialType, OnCreateBinFileListener listener) {
    File folder = info.savePath == null ? BleFactory.context.getFilesDir() : new File(info.savePath);
    File bin = new File(folder, "watchface.bin");
    folder.mkdirs();
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(bin))) {
      out.writeInt(info.color);
      out.write(new byte[] {(byte) info.time_pos, (byte) info.time_up, (byte) info.time_down, (byte) dialId, (byte) dialType});
      if (info.filePath != null) {
        out.write(Files.readAllBytes(new File(info.filePath).toPath()));
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    listener.onCreateBinFile(bin.getAbsolutePath());
  }

  /** Sends the file in packets, one a turn of the main loop, each followed by the percentage sent. */
  public void startFileTrans(String path) {
    try {
      sendPacket(Files.readAllBytes(new File(path).toPath()), 0);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private void sendPacket(byte[] file, int offset) {
    int end = Math.min(offset + PACKET, file.length);
    StandInWatch.receiveFile(Arrays.copyOfRange(file, offset, end));
    int percent = file.length == 0 ? 100 : end * 100 / file.length;
    BluetoothHelper.getInstance().getRcvDataManager().dispatch("RCVD_BLE_FILE_DOWNLOAD_PROGRESS", String.valueOf(percent));
    if (end < file.length) {
      new Handler(Looper.getMainLooper()).post(() -> sendPacket(file, end));
    }
  }
}
