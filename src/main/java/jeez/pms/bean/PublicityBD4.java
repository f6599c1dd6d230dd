/*
 * Maps an EnterPriseEmployeesSituation XML element onto six whole-number figures through Simple
 * XML; each field has a matching getter and setter, and nothing is computed or checked.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "EnterPriseEmployeesSituation")
public class PublicityBD4 implements Serializable {

	/**
	 * All six tags are optional, so a missing one reads as 0; the fields are int, so a tag holding
	 * a decimal such as 12.5 can't be read into them.
	 */
	@Element(required = false, name = "Employees")
	private int Employees;
	@Element(required = false, name = "Doctors")
	private int Doctors;
	@Element(required = false, name = "JuniorCollege")
	private int JuniorCollege;
	@Element(required = false, name = "StudentAbroad")
	private int StudentAbroad;
	@Element(required = false, name = "ThousandPlan")
	private int ThousandPlan;
	@Element(required = false, name = "Graduates")
	private int Graduates;

	public int getEmployees() {
		return Employees;
	}

	public void setEmployees(int employees) {
		Employees = employees;
	}

	public int getDoctors() {
		return Doctors;
	}

	public void setDoctors(int doctors) {
		Doctors = doctors;
	}

	public int getJuniorCollege() {
		return JuniorCollege;
	}

	public void setJuniorCollege(int juniorCollege) {
		JuniorCollege = juniorCollege;
	}

	public int getStudentAbroad() {
		return StudentAbroad;
	}

	public void setStudentAbroad(int studentAbroad) {
		StudentAbroad = studentAbroad;
	}

	public int getThousandPlan() {
		return ThousandPlan;
	}

	public void setThousandPlan(int thousandPlan) {
		ThousandPlan = thousandPlan;
	}

	public int getGraduates() {
		return Graduates;
	}

	public void setGraduates(int graduates) {
		Graduates = graduates;
	}

}
