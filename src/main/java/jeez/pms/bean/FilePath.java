package jeez.pms.bean;

public class FilePath {
}
