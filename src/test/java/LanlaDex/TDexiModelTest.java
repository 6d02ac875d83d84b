/*
 * Tests of TDexiModel against the Car.dxi fixture: a save/load round-trip through both a file and
 * a string list, subtree cloning, the tab-separated tree export, model statistics, and option
 * editing with selection and evaluation, plus the GCD and array-move helpers of TorvaRa.__Global.
 * Most tests start from their own freshly loaded model, so no state is shared between them. The
 * helpers rules, dump and carValues turn model state into strings, so that one assertEquals can
 * compare a whole tree or option list.
 */
package LanlaDex;

import static org.junit.jupiter.api.Assertions.*;

import RemObjects.Elements.RTL.Delphi.DelphiString;
import RemObjects.Elements.RTL.Delphi.TStringList;
import com.remobjects.elements.system.VarParameter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TDexiModelTest {

	/**
	 * The path is relative to the working directory, so the tests must run from the project root
	 * or the load fails.
	 */
	private static TDexiModel load() throws Throwable {
		TDexiModel m = new TDexiModel();
		m.LoadFromFile("src/test/resources/Car.dxi");
		return m;
	}

	private static TDexiAttribute at(TDexiModel m, String path) {
		return m.AttributeByPath(path);
	}

	/** Low values of all rules, then '/', then the high values. */
	private static String rules(TDexiFunction f) {
		// Rule i's low and high values line up by position, so in "000012112/000012122" only rule
		// 7 differs, spanning values 1 to 2.
		StringBuilder lo = new StringBuilder(), hi = new StringBuilder();
		for (int i = 0; i < f.getCount(); i++) {
			lo.append(f.getRuleValLow(i));
			hi.append(f.getRuleValHigh(i));
		}
		return lo + "/" + hi;
	}

	/** Everything save/load must keep: model header, options, settings, and per attribute tree, scale, rules, options, link. */
	private static String dump(TDexiModel m) {
		StringBuilder b = new StringBuilder(m.getName() + "|" + m.getDescription() + "|" + m.getOptions().getText() + "|"
				+ m.getSettings().getFontSize() + m.getSettings().getOptDataType() + m.getLinking() + "\n");
		// The root itself is not written; its inputs (CAR) start the tree at zero indent, and each
		// level adds one space.
		dumpAtt(m.getRoot(), "", b);
		return b.toString();
	}

	private static void dumpAtt(TDexiAttribute a, String ind, StringBuilder b) {
		for (int i = 0; i < a.getInpCount(); i++) {
			TDexiAttribute x = a.getInputs(i);
			// Attributes without a function (basic ones) write an empty rule field.
			b.append(ind).append(x.getName()).append('|').append(x.getDescription()).append('|').append(x.getScale().getOrder())
					.append(x.getScale().getIsInterval()).append(x.getScale().getScaleString()).append('|')
					.append(x.getFunct() == null ? "" : x.getFunct().getList().getText()).append('|')
					.append(x.getOptions().getText()).append('|').append(x.getLink() != null).append('\n');
			dumpAtt(x, ind + " ", b);
		}
	}

	private static String carValues(TDexiModel m) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < m.getOptCount(); i++) {
			// Each entry is the option name, CAR's value text after '=', and '+' or '-' for
			// selection, e.g. "Car1=2+"; a text such as "012" holds several values.
			b.append(m.getOptions().getStrings(i)).append('=').append(at(m, "/CAR").getOptVal(i))
					.append(m.getSelected(i) ? "+" : "-").append(' ');
		}
		// trim drops the space left after the last entry.
		return b.toString().trim();
	}

	@Test
	void saveAndReloadKeepTreeScalesFunctionsOptionsAndSettings(@TempDir Path dir) throws Throwable {
		TDexiModel m = load();
		m.getSettings().setFontSize(12);
		m.getSettings().setOptDataType(TOptDataType.odtText);
		at(m, "/CAR/PRICE").getScale().setOrder(TDexiOrder.ordDescending); // bounds stay: high now good, low bad
		at(m, "/CAR").getFunct().getList().setStrings(0, DelphiString.op_Implicit("0000-")); // rule 0 not entered
		// The snapshot is taken after the edits, so both reloads must keep the changed settings,
		// order and rule.
		String before = dump(m);
		String fn = dir.resolve("car.dxi").toString();
		m.SaveToFile(fn);
		TDexiModel f = new TDexiModel();
		f.LoadFromFile(fn);
		TStringList list = new TStringList();
		m.SaveAllToStringList(list);
		TDexiModel s = load(); // its own options and selection must not outlive the load
		// Car1 is deselected before the load; the assertTrue on getSelected(0) shows that the
		// loaded selection replaces it.
		s.setSelected(0, false);
		s.LoadAllFromStringList(list);
		// Both reload paths, from the file and from the string list, must give the same state.
		for (TDexiModel r : new TDexiModel[] { f, s }) {
			assertEquals(before, dump(r));
			assertEquals(12, r.getSettings().getFontSize());
			assertEquals(TOptDataType.odtText, r.getSettings().getOptDataType());
			assertEquals("Car1,Car2", r.getOptions().getStrings(0) + "," + r.getOptions().getStrings(1));
			assertTrue(r.getSelected(0));
			assertEquals("unacc(-);acc;good(+)", at(r, "/CAR").getScale().getScaleString());
			TDexiScale price = at(r, "/CAR/PRICE").getScale();
			assertEquals(TDexiOrder.ordDescending, price.getOrder());
			assertTrue(price.IsGood(0) && price.IsBad(2) && !price.IsBad(1) && !price.IsGood(1));
			assertEquals("000012112/000012122", rules(at(r, "/CAR/TECH/COMFORT").getFunct()));
			TDexiFunction car = at(r, "/CAR").getFunct();
			assertFalse(car.getRuleEntered(0));
			assertTrue(car.getRuleEntered(1));
			// The reloaded link must point to the very MAINT object under PRICE of the same model,
			// not to a copy.
			assertSame(at(r, "/CAR/PRICE/MAINT"), at(r, "/CAR/TECH/COMFORT/MAINT").getLink());
			assertEquals("1", at(r, "/CAR/TECH/COMFORT/PERSONS").getOptVal(1));
		}
	}

	@Test
	void cloneSubtreeCopiesTechIndependently() throws Throwable {
		TDexiModel m = load();
		TDexiAttribute tech = at(m, "/CAR/TECH");
		// The clone is detached (its parent is null) and owns its own scales and option values.
		TDexiAttribute c = m.CloneSubtree(tech);
		assertNotSame(tech, c);
		assertNull(c.getParent());
		TDexiAttribute comfort = c.getInputs(0);
		assertEquals("TECH:COMFORT,SAFETY:PERSONS,MAINT", c.getName() + ":" + comfort.getName() + "," + c.getInputs(1).getName()
				+ ":" + comfort.getInputs(0).getName() + "," + comfort.getInputs(1).getName());
		assertEquals("bad;acc;good", c.getScale().getScaleString());
		assertNotSame(tech.getScale(), c.getScale());
		assertEquals("000012022/000012022", rules(c.getFunct()));
		assertEquals("000012112/000012122", rules(comfort.getFunct()));
		assertEquals("2,1", c.getInputs(1).getOptVal(0) + "," + c.getInputs(1).getOptVal(1));
		// Editing the clone's SAFETY value leaves the original at "2", and the original keeps its
		// parent.
		c.getInputs(1).setOptVal(0, "0");
		assertEquals("2", tech.getInputs(1).getOptVal(0));
		assertSame(at(m, "/CAR"), tech.getParent());
	}

	@Test
	void saveTreeToTabFileWritesOneLinePerAttribute(@TempDir Path dir) throws Throwable {
		TDexiModel m = load();
		Path fn = dir.resolve("tree.tab");
		m.SaveTreeToTabFile(fn.toString());
		// In this fixture '*' marks aggregate, ':' basic and '>' linked attributes; the scale text
		// marks bad and good values with (-) and (+), and a missing description leaves the line
		// ending in a tab.
		assertEquals(List.of(
				"CAR\t*\tunacc(-);acc;good(+)\tOverall evaluation",
				" PRICE\t*\thigh(-);medium;low(+)\t",
				"  BUYING\t:\thigh;medium;low\t",
				"  MAINT\t:\thigh;medium;low\t",
				" TECH\t*\tbad;acc;good\t",
				"  COMFORT\t*\tsmall;medium;high\t",
				"   PERSONS\t:\t2;3-4;>4\t",
				"   MAINT\t>\thigh;medium;low\t",
				"  SAFETY\t:\tsmall;medium;high\t"), Files.readAllLines(fn));
	}

	@Test
	void statisticsCountsAttributesDepthAndWidth() throws Throwable {
		TDexiModel m = load();
		// VarParameter acts as an out parameter: Statistics stores its result in p.Value.
		VarParameter<TDexiModelStatistics> p = new VarParameter<>(null);
		m.Statistics(p);
		TDexiModelStatistics s = p.Value;
		// 9 attributes: 5 basic, 4 aggregate, 1 linked MAINT, no chain; 9 scales, 4 functions, 2 options;
		// depth 4 (PERSONS); width = (2+2+2+2)/4 = 2
		assertArrayEquals(new int[] { 9, 5, 4, 1, 0, 9, 4, 2, 4, 2 }, new int[] { s.Attributes, s.BasicAttributes,
				s.AggregateAttributes, s.LinkedAttributes, s.ChainAttributes, s.Scales, s.Functions, s.Options, s.Depth, s.Width });
		// An input X under PERSONS makes PERSONS a chain aggregate: depth 5, width 9/5 = 1 (integer)
		at(m, "/CAR/TECH/COMFORT/PERSONS").AddAttribute(new TDexiAttribute("X", ""));
		m.Statistics(p);
		s = p.Value;
		// X adds no scale or function, so Scales and Functions stay 9 and 4 while Attributes and
		// AggregateAttributes each grow by one.
		assertArrayEquals(new int[] { 10, 5, 5, 1, 1, 9, 4, 2, 5, 1 }, new int[] { s.Attributes, s.BasicAttributes,
				s.AggregateAttributes, s.LinkedAttributes, s.ChainAttributes, s.Scales, s.Functions, s.Options, s.Depth, s.Width });
	}

	@Test
	void optionEditingKeepsValuesAndSelectionInLine() throws Throwable {
		TDexiModel m = load();
		m.AddOption("Car3");
		// Copies Car2's values into the new Car3 at index 2.
		m.CopyOption(1, 2);
		at(m, "/CAR/TECH/SAFETY").setOptVal(2, "2"); // Car3 = Car2 with SAFETY high: PRICE high, TECH good, CAR acc
		// Car2's deselection must follow it through the later moves, which shows as "Car2=0-".
		m.setSelected(1, false);
		m.InsertOption(1, "New"); // Car1 New Car2 Car3
		m.DeleteOption(0); // New Car2 Car3
		m.ExchangeOption(1, 2); // New Car3 Car2
		m.MoveOptionUp(0);
		m.MoveOptionDown(2); // both at the edge: no change
		m.MoveOptionDown(0); // Car3 New Car2
		m.MoveOptionUp(2); // Car3 Car2 New
		// Evaluation fills in the aggregate values (PRICE, TECH, CAR) of every option from the
		// basic ones.
		m.Evaluation();
		// New has no values: every input value, so every CAR value
		assertEquals("Car3=1+ Car2=0- New=012+", carValues(m));
		// Option 0 is now Car3: PRICE 0 with TECH 2 gives CAR 1, while Car2 at index 1 has TECH 1
		// and CAR 0.
		assertEquals("0", at(m, "/CAR/PRICE").getOptVal(0));
		assertEquals("2", at(m, "/CAR/TECH").getOptVal(0));
		assertEquals("1", at(m, "/CAR/TECH").getOptVal(1));
	}

	@Test
	void selectionNeverSetStaysSelectedThroughEdits() throws Throwable {
		TDexiModel m = load();
		m.AddOption("Car3"); // no values; selection never set
		m.InsertOption(3, "End");
		assertEquals("Car1=+ Car2=+ Car3=+ End=+", carValues(m));
		m.setSelected(1, false);
		m.setSelected(3, false); // grows the selection past Car3, which stays selected
		assertEquals("Car1=+ Car2=- Car3=+ End=-", carValues(m));
		m.InsertOption(0, "New"); // End's deselection must move with it
		assertEquals("New=+ Car1=+ Car2=- Car3=+ End=-", carValues(m));
		m.MoveOptionUp(2); // New Car2 Car1 Car3 End
		m.MoveOptionDown(0); // Car2 New Car1 Car3 End
		m.Evaluation();
		assertEquals("Car2=0- New=012+ Car1=2+ Car3=012+ End=012-", carValues(m));
		// After the moves Car2 is option 0 with BUYING 0, and Car1 is option 2 with BUYING 1.
		assertEquals("0", at(m, "/CAR/PRICE/BUYING").getOptVal(0));
		assertEquals("1", at(m, "/CAR/PRICE/BUYING").getOptVal(2));
	}

	@Test
	void arrayHelpersShiftAndMoveWholeArrays() {
		// Not reached from the main code: the generic helpers directly
		assertArrayEquals(new int[] { 1, 2, 0, 3 }, TorvaRa.__Global.IntArrayMove(new int[] { 0, 1, 2, 3 }, 0, 2));
		// The reverse move takes element 2 to the front and shifts 0 and 1 up.
		assertArrayEquals(new int[] { 2, 0, 1, 3 }, TorvaRa.__Global.IntArrayMove(new int[] { 0, 1, 2, 3 }, 2, 0));
		assertArrayEquals(new double[] { 1, 2, 0, 3 }, TorvaRa.__Global.FloatArrayMove(new double[] { 0, 1, 2, 3 }, 0, 2));
		// The result is one element longer than the input array.
		assertArrayEquals(new double[] { 1, 1, 0, 1 }, TorvaRa.__Global.FloatArrayInsert(new double[] { 1, 0, 1 }, 0, 1));
	}

	@Test
	void gcdEndsOnZeroAndNegativeArguments() {
		// assertTimeoutPreemptively runs the body in another thread, so a GCD loop that never ends
		// fails after 5 seconds instead of hanging the build.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			assertEquals(6, TorvaRa.__Global.GCD(12, 18));
			assertEquals(5, TorvaRa.__Global.GCD(0, 5));
			// A negative argument still gives a positive divisor: GCD(-4, 6) is 2.
			assertEquals(2, TorvaRa.__Global.GCD(-4, 6));
		});
	}
}
