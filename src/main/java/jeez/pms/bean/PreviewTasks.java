/*
 * Wraps PreviewTask entries inline under a PreviewTasks root. The list has no initializer, so it
 * is null on a newly built object.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PreviewTasks")
public class PreviewTasks implements Serializable {

	@ElementList(name = "PreviewTask", required = false, inline = true)
	private List<PreviewTask> Tasks;

	public List<PreviewTask> getTasks() {
		return Tasks;
	}

	public void setTasks(List<PreviewTask> tasks) {
		Tasks = tasks;
	}

}
