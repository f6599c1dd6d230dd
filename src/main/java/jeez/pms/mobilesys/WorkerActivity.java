package jeez.pms.mobilesys;

/**
 * The colleague list under its older name, which NeedDataSync still tells apart: it is
 * WorkerActivity1.
 */
public class WorkerActivity extends WorkerActivity1 {
}
