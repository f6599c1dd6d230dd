/*
 * Root Data element read by Simple XML, holding the optional FilterShowYear text and the optional
 * Row entries.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Data")
public class ArticleList implements Serializable {

	/**
	 * inline means each Row sits directly under Data; with no Row present, list may stay null
	 * rather than empty.
	 */
	@ElementList(inline = true,name="Row",required=false)  
    private List<ArticleListItem> list;

	@Element(name="FilterShowYear",required=false)
	private String FilterShowYear;
	
	public String getFilterShowYear() {
		return FilterShowYear;
	}


	public void setFilterShowYear(String filterShowYear) {
		FilterShowYear = filterShowYear;
	}


	public List<ArticleListItem> getList() {
		return list;
	}


	public void setList(List<ArticleListItem> list) {
		this.list = list;
	}
	
}
