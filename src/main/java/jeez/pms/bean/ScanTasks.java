/*
 * Maps a ScanTasks root whose inline ScanTask children become a list of ScanTask objects in
 * document order.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ScanTasks")
public class ScanTasks implements Serializable
{
    /**
     * No list is created here, so the field stays null when no ScanTask child is read.
     */
    @ElementList(inline = true, name = "ScanTask", required = false)
    private List<ScanTask> Tasks;

    public List<ScanTask> getTasks()
    {
        return Tasks;
    }

    public void setTasks(List<ScanTask> tasks)
    {
        Tasks = tasks;
    }
}
