/*
 * Supplies the file-existence check for one file name: the constructor stores the name, and
 * getFileHeaderCall asks the given FileService to check it.
 */
package jeez.pms.net.entity;

import jeez.pms.net.http.BaseFileData;
import jeez.pms.net.service.FileService;

import retrofit2.Call;

public class FileDataEntity extends BaseFileData {
    private String fileName;

    public FileDataEntity(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public Call getFileHeaderCall(FileService service) {
        return service.checkFileExists(fileName);
    }
}
