/*
 * Checks Blocks and ComponentsTreeBase with stub implementations that record calls into the shared
 * list. Blocks.refresh must leave only the roots of rendered blocks in the container, and
 * showPopUpWindow opens one window per block, with the close and save buttons running beforeClose
 * or onSave. The tree must list its children directly or recursively, and refresh itself alone or
 * its children too.
 */
package com.vd.runtime.patterns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;
import com.vd.runtime.TestUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BlocksAndTreesTest {

	private final List<String> calls = new ArrayList<>();

	/**
	 * Block whose root is a label named after it and whose panel holds close and save buttons;
	 * whether it is rendered is fixed at construction.
	 */
	static class TestBlock implements Block {
		final Label root;
		final boolean rendered;
		final Button close = new Button("close"), save = new Button("save");
		final Panel panel = new Panel(new VerticalLayout(close, save));

		TestBlock(String name, boolean rendered) {
			this.root = new Label(name);
			this.rendered = rendered;
		}

		public boolean isRendered() {
			return rendered;
		}

		public BlockPanel getPanel() {
			return new BlockPanel() {
				public Panel getPanel() {
					return panel;
				}

				public Button getClose() {
					return close;
				}

				public Button getSave() {
					return save;
				}
			};
		}

		public Component getRootComponent() {
			return root;
		}

		public void reset() {
		}

		@Override
		public String toString() {
			return root.getValue();
		}
	}

	/**
	 * Tree node that adds each constructor argument as a child and records its own name in the
	 * test's calls list when refreshed.
	 */
	class Tree extends ComponentsTreeBase<String, Object> implements Refreshable {
		private final String name;

		Tree(String name, Object... children) {
			this.name = name;
			for (Object child : children) addChildComponent(child);
		}

		public void reset(String data) {
		}

		public void refresh() {
			calls.add(name);
		}
	}

	class Leaf implements Refreshable {
		public void refresh() {
			calls.add("leaf");
		}
	}

	@Test
	public void refreshShowsRenderedBlocksOnly() {
		TestBlock shown = new TestBlock("shown", true), hidden = new TestBlock("hidden", false);
		// The container starts with an unrelated label and the root of the block that is not
		// rendered.
		VerticalLayout container = new VerticalLayout(new Label("foreign"), hidden.root);
		Blocks<TestBlock> blocks = new Blocks<TestBlock>(TestBlock.class, container, Arrays.asList(shown, hidden));
		// refresh must remove both the foreign label and the hidden root and add the shown root,
		// while the hidden block still counts as contained.
		blocks.refresh();
		assertEquals(1, container.getComponentCount());
		assertEquals(shown.root, container.getComponent(0));
		assertTrue(blocks.containsComponent(hidden));
	}

	@Test
	public void popUpCallsBeforeCloseAndOnSave() {
		TestUI ui = TestUI.current();
		Blocks<TestBlock> blocks = new Blocks<TestBlock>(TestBlock.class, new VerticalLayout()) {
			protected void beforeClose(TestBlock block) {
				calls.add("close " + block);
			}

			protected void onSave(TestBlock block) {
				calls.add("save " + block);
			}
		};
		TestBlock a = new TestBlock("a", true), b = new TestBlock("b", true);
		blocks.showPopUpWindow(a);
		blocks.showPopUpWindow(b);
		// Each block gets its own window; a's close button runs beforeClose and b's save button
		// runs onSave, each closing only its own window.
		assertEquals(2, ui.getWindows().size());
		a.close.click();
		b.save.click();
		assertEquals("[close a, save b]", calls.toString());
		assertTrue(ui.getWindows().isEmpty());
	}

	@Test
	public void treeListsAndRefreshesItsChildren() {
		Leaf leaf = new Leaf(), deep = new Leaf();
		Tree inner = new Tree("inner", deep);
		Tree root = new Tree("root", leaf, inner);
		// Without recursion only leaf and inner are listed; with recursion deep follows them.
		assertEquals(Arrays.asList(leaf, inner), new ArrayList<>(root.getChildren(false)));
		assertEquals(Arrays.asList(leaf, inner, deep), new ArrayList<>(root.getChildren(true)));
		// refresh(false) refreshes the node itself only.
		root.refresh(false);
		assertEquals("[root]", calls.toString());
		root.refresh(true);
		// Refreshing recursively gives root, then leaf, then inner, which in turn refreshes deep,
		// appended after the earlier root.
		assertEquals("[root, root, leaf, inner, leaf]", calls.toString());
	}
}
