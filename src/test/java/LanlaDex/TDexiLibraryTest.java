/*
 * Exercises the LanlaDex model library directly on Car.dxi, which car loads afresh for each test.
 * The tests edit the attribute tree and check paths, links and joins. They edit discrete scales
 * and check how option values follow inserted and deleted scale values. They also run sensitivity
 * on option 1, round-trip option data through tab and CSV files, and match numbers to value names.
 * The strings and inputs helpers copy a TStrings list or an attribute's inputs into Java lists so
 * they can be compared.
 */
package LanlaDex;

import static org.junit.jupiter.api.Assertions.*;

import RemObjects.Elements.RTL.Delphi.DelphiString;
import RemObjects.Elements.RTL.Delphi.TStringList;
import RemObjects.Elements.RTL.Delphi.TStrings;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TDexiLibraryTest {

	private static TDexiModel car() throws Throwable {
		TDexiModel m = new TDexiModel();
		m.LoadFromFile("src/test/resources/Car.dxi");
		return m;
	}

	/**
	 * Entries come back as Delphi strings and are converted one by one into Java strings.
	 */
	private static List<String> strings(TStrings s) {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < s.getCount(); i++)
			r.add(DelphiString.op_Implicit(s.getStrings(i)));
		return r;
	}

	private static List<TDexiAttribute> inputs(TDexiAttribute a) {
		List<TDexiAttribute> r = new ArrayList<>();
		for (int i = 0; i < a.getInpCount(); i++)
			r.add(a.getInputs(i));
		return r;
	}

	@Test
	void structureEditsPathsAndLinks() throws Throwable {
		TDexiModel m = car();
		TDexiAttribute price = m.AttributeByPath("/CAR/PRICE"), buying = m.AttributeByName("BUYING");
		TDexiAttribute maint = m.AttributeByPath("/CAR/PRICE/MAINT"), maint2 = m.AttributeByPath("/CAR/TECH/COMFORT/MAINT");
		// A path written with | as its separator is read as well as one written with /.
		TDexiAttribute tech = m.AttributeByPath("|CAR|TECH"), comfort = m.AttributeByPath("/CAR/TECH/COMFORT");
		TDexiAttribute safety = m.AttributeByPath("/CAR/TECH/SAFETY");
		// MAINT sits under PRICE, not directly under CAR, so this path finds nothing.
		assertNull(m.AttributeByPath("/CAR/MAINT"));
		assertSame(maint, maint2.getLink());
		assertNull(maint.getLink());

		assertEquals("/CAR/TECH/COMFORT/MAINT", maint2.SecureParentPath(null));
		comfort.setName("COMFORT/SPACE");
		// Once a name holds /, the path switches to the next separator, a backslash, and
		// AttributeByPath still reads that path back.
		assertEquals("\\CAR\\TECH\\COMFORT/SPACE\\MAINT", maint2.SecureParentPath(null));
		assertSame(maint2, m.AttributeByPath(maint2.SecureParentPath(null)));
		comfort.setName("COMFORT");

		// A basic attribute links to the same-named one only when their scales are equal.
		TDexiAttribute b2 = new TDexiAttribute("BUYING", ""), b3 = new TDexiAttribute("BUYING", "");
		b2.setScale(buying.getScale());
		// AddAttribute appends, so TECH's inputs become COMFORT, SAFETY, b2, b3.
		tech.AddAttribute(b2);
		tech.AddAttribute(b3);
		m.LinkAttributes();
		assertSame(tech, b2.getParent());
		assertSame(buying, b2.getLink());
		assertNull(b3.getLink());

		// From COMFORT, SAFETY, b2, b3, moving b2 up gives COMFORT, b2, SAFETY, b3, and moving
		// COMFORT down then swaps it with b2.
		tech.MoveChildUp(b2);
		tech.MoveChildDown(comfort);
		assertEquals(List.of(b2, comfort, safety, b3), inputs(tech));
		// RemoveChild returns the removed input, and null for an attribute that is not a child, as
		// BUYING is not one of TECH's.
		assertSame(b3, tech.RemoveChild(b3));
		assertNull(tech.RemoveChild(buying));
		tech.DeleteChild(b2);
		assertEquals(List.of(comfort, safety), inputs(tech));
		// Deleting one input by object and the other by index 0 leaves PRICE with no inputs, which
		// makes it basic.
		price.DeleteChild(buying);
		price.DeleteChild(0);
		assertTrue(price.getIsBasic());

		// With linking off, LinkAttributes clears the link that already existed.
		m.getSettings().setLinking(false);
		m.LinkAttributes();
		assertNull(maint2.getLink());

		// COMFORT left with PERSONS alone: PERSONS takes its place, its empty name and missing scale.
		comfort.DeleteChild(maint2);
		TDexiAttribute persons = comfort.getInputs(0);
		TDexiScale cs = comfort.getScale();
		persons.setName("");
		persons.setScale(null);
		// SAFETY is one of TECH's inputs but not its only one, and this join returns null.
		assertNull(m.JoinAttributes(tech, safety));
		assertSame(persons, m.JoinAttributes(comfort, persons));
		assertEquals(List.of(persons, safety), inputs(tech));
		assertSame(tech, persons.getParent());
		assertEquals("COMFORT", persons.getName());
		assertSame(cs, persons.getScale());
	}

	@Test
	void scaleValuesBoundsAndOptionValues() throws Throwable {
		TDexiDiscreteScale s = new TDexiDiscreteScale();
		s.AddValue("a", "");
		s.AddValue("b", "");
		s.AddValue("c", "");
		// The first value carries (-) and the last (+).
		assertEquals("a(-);b;c(+)", s.getScaleString());
		s.InsertValue(1, "x", "");
		assertEquals("a(-);x;b;c(+)", s.getScaleString());
		// Index 4, one past the end, appends d, and the (+) mark moves to the new last value.
		s.InsertValue(4, "d", "");
		assertEquals("a(-);x;b;c;d(+)", s.getScaleString());
		s.DeleteValue(4);
		s.DeleteValue(1);
		assertEquals("a(-);b;c(+)", s.getScaleString());
		s.MoveDown(0); // the bounds stay where they are
		assertEquals("b(-);a;c(+)", s.getScaleString());
		// MoveUp(2) swaps positions 1 and 2, which turns b, a, c into b, c, a.
		s.MoveUp(2);
		assertEquals("b(-);c;a(+)", s.getScaleString());
		// Reverse flips both the order and the value list, so the marks now read (+) first and (-)
		// last.
		s.Reverse();
		assertEquals(TDexiOrder.ordDescending, s.getOrder());
		assertEquals("a(+);c;b(-)", s.getScaleString());

		TDexiModel m = car();
		TDexiAttribute persons = m.AttributeByName("PERSONS");
		TStringList l = new TStringList();
		List<String> all = List.of("unacc(-);acc;good(+)", "high(-);medium;low(+)", "bad;acc;good", "small;medium;high", "2;3-4;>4");
		// Nine attributes give five lines, because scales with equal text appear only once.
		m.GetDifferentScales(l);
		assertEquals(all, strings(l));
		// Given PERSONS and its scale, that scale comes first with the scale attached as its
		// object, followed by the others.
		m.GetScaleStrings(l, persons, persons.getScale());
		assertEquals(List.of("2;3-4;>4", all.get(0), all.get(1), all.get(2), all.get(3)), strings(l));
		assertSame(persons.getScale(), l.getObjects(0));
		// With no attribute given, an <undefined> entry comes before the five scales.
		m.GetScaleStrings(l, null, null);
		assertEquals("<undefined>", strings(l).get(0));
		assertEquals(all, strings(l).subList(1, 6));

		TDexiAttribute buying = m.AttributeByName("BUYING");
		TDexiDiscreteScale bs = (TDexiDiscreteScale) buying.getScale();
		buying.setOptVal(2, "012");
		bs.InsertValue(1, "upper", "");
		// InsertScaleValue(1) renumbers the options: indices 1 and up rise by one, so "1" becomes
		// "2" and "012" becomes "023", while "0" stays.
		buying.InsertScaleValue(1);
		assertEquals(List.of("2", "0", "023"), strings(buying.getOptions()));
		assertEquals("medium", buying.OptValToStr(buying.getOptValues(0)));
		bs.DeleteValue(0);
		// Deleting value 0 drops it from every option and lowers the higher indices, so "0"
		// becomes empty, "2" becomes "1" and "023" becomes "12".
		buying.DeleteScaleValue(0);
		assertEquals(List.of("1", "", "12"), strings(buying.getOptions()));
		// Several indices print as their names, joined by a comma and a space.
		assertEquals("medium, low", buying.OptValToStr(buying.getOptValues(2)));

		// A scale that is not discrete has no values, so no value index is in range.
		TDexiAttribute plain = new TDexiAttribute("X", "");
		plain.setScale(new TDexiScale());
		plain.setOptVal(0, "0");
		assertEquals(-1, plain.getOptValue(0));
		plain.setOptValue(0, 0);
		assertEquals("", plain.getOptVal(0));
	}

	@Test
	void sensitivityOfCar2() throws Throwable {
		TDexiModel m = car();
		m.Evaluation();
		TDexiAttribute car = m.AttributeByName("CAR"), persons = m.AttributeByName("PERSONS");
		TStringList val = new TStringList(), low = new TStringList(), high = new TStringList();
		// The val, low and high lists are filled in parallel, one row per attribute and with that
		// attribute as the row's object.
		car.Sensitivity(1, val, low, high);
		// CAR, BUYING, MAINT, PERSONS, linked MAINT (follows MAINT, so no change), SAFETY
		assertEquals(List.of("0", "0", "1", "1", "1", "1"), strings(val));
		assertSame(persons, val.getObjects(3));
		assertEquals(List.of("", "", "0", "0", "0", "0"), strings(low));
		assertEquals(List.of("", "1", "1", "01", "0", "1"), strings(high));
		// The option's own values are left as they were once the sensitivity run is over.
		assertEquals("0", car.getOptVal(1));
		assertEquals("1", persons.getOptVal(1));
		assertEquals("1", m.AttributeByPath("/CAR/TECH/COMFORT/MAINT").getOptVal(1));
	}

	@Test
	void optionDataAsSpreadsheet(@TempDir Path dir) throws Throwable {
		TDexiModel m = car();
		m.getSettings().setOptDataAll(false);
		TDexiOptData d = new TDexiOptData();
		d.LoadFromModel(m);
		Path tab = dir.resolve("opt.tab");
		d.SaveToTabFile(tab.toString());
		// Values are written 1-based, so Car1's BUYING index 1 shows as 2, and each name is
		// indented by one ". " per level.
		assertEquals(List.of("\tCar1\tCar2", ". . BUYING\t2\t1", ". . MAINT\t3\t2", ". . . PERSONS\t3\t2",
			". . SAFETY\t3\t2"), Files.readAllLines(tab));
		// The zero-based cell (0,1) is reported as (1,2), and 4 is out of range on a three-value
		// scale.
		Exception e = assertThrows(Exception.class, () -> d.setText(0, 1, "4"));
		assertEquals("Invalid value at (1,2): 4", e.getMessage());

		// Car2 buys low; Car3 is new, with the lowest values. COLOR matches no attribute: its text stays as written.
		Files.write(tab, List.of("\tCar1\tCar2\tCar3", ". . BUYING\t2\t3\t1", ". . MAINT\t3\t2\t1",
			". . . PERSONS\t3\t2\t1", ". . SAFETY\t3\t2\t1", "COLOR\t5\t6\t7"));
		// The unmatched COLOR row is kept as text in row 4.
		d.LoadFromTabFile(tab.toString(), m);
		assertEquals("5", d.getText(4, 0));
		// After this, CAR holds 2, 1 and 0 for the three options.
		d.SaveToModel(false);
		TDexiAttribute car = m.AttributeByName("CAR");
		assertEquals(List.of("Car1", "Car2", "Car3"), strings(m.getOptions()));
		assertEquals(List.of("2", "1", "0"), strings(car.getOptions()));

		m.getSettings().setOptTranspose(true);
		d.LoadFromModel(m);
		Path csv = dir.resolve("opt.csv");
		d.SaveToCSVFile(csv.toString());
		// In transposed form each option is a row, and every cell is quoted, the empty corner as
		// "".
		assertEquals(List.of("\"\",\". . BUYING\",\". . MAINT\",\". . . PERSONS\",\". . SAFETY\"",
			"\"Car1\",\"2\",\"3\",\"3\",\"3\"", "\"Car2\",\"3\",\"2\",\"2\",\"2\"", "\"Car3\",\"1\",\"1\",\"1\",\"1\""),
			Files.readAllLines(csv));
		// A 4 in SAFETY's column lies outside its three-value scale, so the load fails.
		Files.write(csv, List.of(",BUYING,MAINT,PERSONS,SAFETY", "Car3,2,3,3,4"));
		e = assertThrows(Exception.class, () -> d.LoadFromCSVFile(csv.toString(), m));
		assertEquals("Invalid value at (4,1): 4", e.getMessage());
		// SaveAll appends the option even though Car3 exists; a quoted comma stays in the name.
		Files.write(csv, List.of(",BUYING,MAINT,PERSONS,SAFETY", "\"Car3,b\",2,3,3,3"));
		d.LoadFromCSVFile(csv.toString(), m);
		d.SaveToModel(true);
		assertEquals(List.of("Car1", "Car2", "Car3", "Car3,b"), strings(m.getOptions()));
		assertEquals(List.of("2", "1", "0", "2"), strings(car.getOptions()));
	}

	@Test
	void numValuesReadsValueNames() throws Throwable {
		TDexiAttribute p = car().AttributeByName("PERSONS");
		p.getScale().setName("PERSONS"); // the scale's own name is no value name
		// Numbers are matched against the value names 2, 3-4 and >4.
		assertArrayEquals(new int[] { 0 }, p.NumValues(2, true, true));
		assertArrayEquals(new int[] { 1 }, p.NumValues(3, true, true));
		assertArrayEquals(new int[] { 1 }, p.NumValues(3.5, false, false));
		// At 4, where the range 3-4 ends, the two flags decide the result: (true, false) gives no
		// value and (false, true) gives 3-4.
		assertArrayEquals(new int[0], p.NumValues(4, true, false));
		assertArrayEquals(new int[] { 1 }, p.NumValues(4, false, true));
		// 6 lies above 4, so only >4 matches.
		assertArrayEquals(new int[] { 2 }, p.NumValues(6, true, true));
	}
}
