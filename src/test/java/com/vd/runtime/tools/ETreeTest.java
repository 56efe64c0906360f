/*
 * Tests ETree, a typed wrapper around a Vaadin Tree. The anonymous subclass supplies per-node
 * hooks: caption upper-cased, a folder icon and drop permission for ids starting with "f". Tests
 * check what addNode, clear and moveNode do to the underlying tree, and the drop helper builds a
 * DragAndDropEvent from client-style maps so the installed drop handler can be called directly.
 */
package com.vd.runtime.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.Resource;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.Component;
import com.vaadin.ui.Tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ETreeTest {

	/**
	 * Exposes the protected itemIdMapper, since drag events carry client keys rather than item
	 * ids.
	 */
	static class KeyedTree extends Tree {
		String key(Object itemId) {
			return itemIdMapper.key(itemId);
		}
	}

	/**
	 * A new tree per test method, as JUnit creates an instance per test.
	 */
	private final KeyedTree tree = new KeyedTree();
	private final ETree<String> eTree = new ETree<String>(tree, String.class) {
		protected String getNodeCaption(String node) {
			return node.toUpperCase();
		}

		protected Resource getNodeIcon(String node) {
			return node.startsWith("f") ? FontAwesome.FOLDER : null;
		}

		protected boolean isDropAllowed(String node) {
			return node.startsWith("f");
		}
	};

	@Test
	public void addsNodesWithCaptionIconAndParent() {
		eTree.addNode("file", "folder");
		eTree.addNode("doc");
		assertEquals("FILE", tree.getItemCaption("file"));
		assertSame(FontAwesome.FOLDER, tree.getItemIcon("folder"));
		assertEquals("folder", tree.getParent("file"));
		// Allowed ids are the nodes whose isDropAllowed hook returned true: "file" and "folder"
		// but not "doc"; clear empties both sets.
		assertTrue(eTree.getAllowedItemIds().containsAll(Arrays.asList("file", "folder")));
		assertFalse(eTree.getAllowedItemIds().contains("doc"));
		eTree.clear();
		assertTrue(eTree.getItemIds().isEmpty());
		assertTrue(eTree.getAllowedItemIds().isEmpty());
	}

	/**
	 * The source key comes from the source tree only when it is a KeyedTree, otherwise it is null;
	 * target key and detail are translated by the tree under test back into item id and drop
	 * location.
	 */
	private DragAndDropEvent drop(Tree source, Object sourceId, Object targetId, String detail) {
		Map<String, Object> payload = new HashMap<>();
		payload.put("itemId", source instanceof KeyedTree ? ((KeyedTree) source).key(sourceId) : null);
		Map<String, Object> over = new HashMap<>();
		over.put("itemIdOver", tree.key(targetId));
		over.put("detail", detail);
		return new DragAndDropEvent(source.getTransferable(payload), tree.translateDropTargetDetails(over));
	}

	@Test
	public void dropHandlerHearsDropsFromInsideAndOutside() {
		eTree.addNode("a");
		eTree.addNode("folder");
		final List<String> drops = new ArrayList<>();
		// The handler has two callbacks: one for drops inside this tree with a typed source id,
		// one for drops from other components.
		eTree.setDropHandler(new ETreeDropHandler<String>() {
			public void onDrop(Component sourceComponent, Object sourceItemId, String targetItemId, VerticalDropLocation location, DragAndDropEvent event) {
				drops.add("outside " + targetItemId + " " + location);
			}

			public void onDrop(String sourceItemId, String targetItemId, VerticalDropLocation location, DragAndDropEvent event) {
				drops.add(sourceItemId + " " + targetItemId + " " + location);
			}
		});
		// Installing a drop handler is expected to switch the tree to node drag mode.
		assertEquals(Tree.TreeDragMode.NODE, tree.getDragMode());
		tree.getDropHandler().drop(drop(tree, "a", "folder", "MIDDLE"));
		// A drop from a separate Tree goes to the outside callback with the typed target and
		// location TOP.
		tree.getDropHandler().drop(drop(new Tree(), null, "folder", "TOP"));
		assertEquals(Arrays.asList("a folder MIDDLE", "outside folder TOP"), drops);
	}

	@Test
	public void moveNodePutsANodeUnderBeforeOrAfterTheTarget() {
		for (String node : Arrays.asList("a", "b", "c", "d")) eTree.addNode(node);
		// MIDDLE makes b a child of a; TOP then puts d before c, and BOTTOM moves b back to the
		// roots after c, giving a, d, c, b.
		eTree.moveNode("b", "a", VerticalDropLocation.MIDDLE);
		assertEquals("a", tree.getParent("b"));
		eTree.moveNode("d", "c", VerticalDropLocation.TOP);
		eTree.moveNode("b", "c", VerticalDropLocation.BOTTOM);
		assertEquals(Arrays.asList("a", "d", "c", "b"), new ArrayList<>(tree.rootItemIds()));
	}
}
