/*
 * Moves a Vaadin Table's column setup in and out of TableColDef sets ordered by TableColDef's
 * natural order. One getTableColDefs overload snapshots a live table's visible columns. The other
 * builds definitions by reflection from a class's fields and TCD-annotated methods, naming
 * accessor-based columns with propertyId. defineContainerProperties then rebuilds a table's
 * container properties, headers, generators, converters, alignment and expand ratios from such a
 * set.
 */
package com.vd.runtime.tools;

import com.vaadin.data.Container;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.Table;
import com.vd.runtime.converters.EClassToStringConverter;
import com.vd.runtime.converters.EEnumToStringConverter;
import com.vd.runtime.tools.tables.TCD;
import com.vd.runtime.tools.tables.TCDExcluded;
import com.vd.runtime.tools.tables.TCDRemoveds;
import com.vd.runtime.tools.tables.TableColDef;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utilitaires pour les tables.
 * <br><br>
 * Ajoute la possibilité de définir les propriétés 
 * et colonnes d'une Table à partir d'une classe.
 *
 */
public class ETables {


	/**
	 * 
	 * Retourner les caractéristiques d'un Table, {@link TCD}.
	 */
	
	public static TreeSet<TableColDef> getTableColDefs(Table table) {
	
		TreeSet<TableColDef> cds = new TreeSet<>();
	
	
		//propriétés visibles du tableau
		Collection<String> containerPropertyIds = new LinkedList<>();
		// Only visible columns are captured; hidden container properties get no definition.
		for (Object pid: table.getVisibleColumns())
			containerPropertyIds.add(pid.toString());
	
	
		//parcourir les propriétés, alimentation des caractéristiques
		Container container = table.getContainerDataSource();
		// Generated columns do not advance the counter, so they share the sort index of the
		// preceding plain column: for columns a, generated g and b, the indexes passed are 1, 1
		// and 2.
		AtomicInteger index = new AtomicInteger(-1);
		// One TCDRemoveds instance is passed to every definition built in this call.
		TCDRemoveds removeds = new TCDRemoveds();
		
		
		for (String propertyId : containerPropertyIds) {
	
			Class<?> type = container.getType(propertyId);
			Table.Align columnAlignment = table.getColumnAlignment(propertyId);
			float columnExpandRatio = table.getColumnExpandRatio(propertyId);
			
			boolean hasGenerator = table.getColumnGenerator(propertyId)!=null;
			int arrayIndex = hasGenerator ? index.get() : index.incrementAndGet();
			
			TableColDef tcd = new TableColDef(arrayIndex+1, propertyId, type, columnAlignment, columnExpandRatio, removeds);
			tcd.setColumnHeader(table.getColumnHeader(propertyId));
			
			if (hasGenerator) {
				// Only the generator's class is kept; defineContainerProperties later recreates it
				// with newInstance, which needs a no-argument constructor it can call.
				tcd.setColumnGenerator(table.getColumnGenerator(propertyId).getClass());
			}
			else if (table.getConverter(propertyId)!=null) {
				tcd.setConverter(table.getConverter(propertyId));
			}
			
			cds.add(tcd);
		}
	
		return cds;
	}
	
	
	/**
	 * 
	 * Assigner les caractéristiques d'un Table.
	 */
	
	public static void defineContainerProperties(Table table, TreeSet<TableColDef> cds) {
	
		//réinitialiser les propriétés du conteneur
		for (Object pid: new ArrayList<>(table.getContainerPropertyIds()))
			table.removeContainerProperty(pid);
	
		//resorter
		TreeSet<TableColDef> resorted = new TreeSet<>();
		// Copying into a fresh TreeSet orders the definitions again by their current compareTo
		// result before properties are added in that order.
		resorted.addAll(new ArrayList<>(cds));
	
		//parcourir et définir
		for (TableColDef tcd : resorted) {
	
			String propertyId = tcd.getName();
	
			//propriété du tableau
			table.addContainerProperty(propertyId, tcd.getType(), null);
	
			//entète du tableau
			if (tcd.getColumnHeader()!=null)
				table.setColumnHeader(propertyId, tcd.getColumnHeader());
	
			//columngenerator tcd
			boolean hasGenerator = tcd.getColumnGenerator()!=null;
			if (hasGenerator) {
				try {
					// Any failure to instantiate the generator is rethrown unchecked, leaving the
					// table with only the properties added so far.
					Table.ColumnGenerator generator = tcd.getColumnGenerator().newInstance();
					table.addGeneratedColumn(propertyId, generator);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
	
			//converter tcd, auto-converter
			if (!hasGenerator) {
	
				// When no explicit converter is set, Class-typed columns get
				// EClassToStringConverter and enum columns get EEnumToStringConverter; columns of
				// other types are given no converter here.
				boolean isClass = Class.class.isAssignableFrom(tcd.getType());
				boolean isEnum = Enum.class.isAssignableFrom(tcd.getType());
	
				if (tcd.getConverter()!=null)
					table.setConverter(propertyId, tcd.getConverter());
	
				else if (isClass)
					table.setConverter(propertyId, new EClassToStringConverter());
	
				else if (isEnum)
					table.setConverter(propertyId, new EEnumToStringConverter());
	
			}
	
			table.setColumnAlignment(propertyId, tcd.getAlignement());
			table.setColumnExpandRatio(propertyId, tcd.getExpandRatio());
	
		}
	
	
	}
	

	/**
	 * 
	 * Définir les propriétés et les colonnes d'un tableau, à partir de méthodes et
	 * de champs annotés {@link TCD}
	 * 
	 */

	public static TreeSet<TableColDef> getTableColDefs(Class<?> type){

		TreeSet<TableColDef> cols = new TreeSet<>();
	
		//filter fields
	
		for (Field field : type.getDeclaredFields()) {
	
			Class<?> fieldType = EJavaPrimitives.toNotPrimitiveType(field.getType());
			// Only fields declared on the class itself are scanned, including private ones; static
			// fields and fields marked TCDExcluded are skipped.
			boolean isStatic = (field.getModifiers()&Modifier.STATIC) == Modifier.STATIC;
			boolean excluded = isStatic || field.isAnnotationPresent(TCDExcluded.class);
			if (excluded) continue;
				
			String propertyId = field.getName();
			// Primitive types were boxed just before, so an int field counts as a Number and
			// defaults to right alignment.
			Table.Align align = Number.class.isAssignableFrom(fieldType) ? Table.Align.RIGHT : Table.Align.LEFT;
			String columnHeader = null;
			int index; 
			float expandRatio; 
			Converter<?,?> converter = null;
			Class<? extends Table.ColumnGenerator> generator = null;
	
			if (field.isAnnotationPresent(TCD.class)) {
				
				TCD tcd = field.getAnnotation(TCD.class);
				
				index = tcd.sortId();
				expandRatio = tcd.expandRatio();
				if (!tcd.columnHeader().isEmpty()) columnHeader = tcd.columnHeader();
				if (!tcd.propertyId().isEmpty()) propertyId = tcd.propertyId();
				// The annotation's Converter.class and Table.ColumnGenerator.class defaults mean
				// none was chosen; a converter class without a usable no-argument constructor
				// aborts the whole scan.
				if (!tcd.Converter().equals(Converter.class)) {
					try {
						converter = tcd.Converter().newInstance();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
				
				if (!tcd.ColumnGenerator().equals(Table.ColumnGenerator.class)) {
					try {
						generator = tcd.ColumnGenerator();
					} catch (Exception e) {
						e.printStackTrace();	
					}
				}

				align = tcd.align();

			} else {
				
				// Unannotated fields get the current set size plus one as index, so a field
				// reached after two definitions gets 3; their expand ratio is -1.
				index = (cols.size()+1);
				expandRatio = -1;
				
			}
			
			@SuppressWarnings({ "unchecked" })
			TableColDef col = new TableColDef(index, propertyId, fieldType, align, expandRatio);
			col.setColumnHeader(columnHeader);
			
			// A generator takes precedence; the converter is kept only when no generator class was
			// given.
			if (generator!=null) col.setColumnGenerator(generator);
			else if (converter!=null) col.setConverter(converter);
			cols.add(col);
	
		}
	
		//filter methods
	
		for (Method method : type.getMethods()) {

			// getMethods returns public methods, including inherited ones; only those annotated
			// with TCD become columns, named by propertyId unless the annotation gives a name.
			Class<?> methodType = EJavaPrimitives.toNotPrimitiveType(method.getReturnType());
			
			if (!method.isAnnotationPresent(TCD.class)) continue;
				
			TCD tcd = method.getAnnotation(TCD.class);
			
			String propertyId = propertyId(method);
			Table.Align align = Number.class.isAssignableFrom(methodType) ? Table.Align.RIGHT : Table.Align.LEFT;
			int index = tcd.sortId();
			float expandRatio = tcd.expandRatio();
			String columnHeader = null; 

			if (!tcd.columnHeader().isEmpty()) columnHeader = tcd.columnHeader();
			if (!tcd.propertyId().isEmpty()) propertyId = tcd.propertyId();
			
			// Annotated members always take the alignment from the annotation, replacing the
			// numeric default.
			align = tcd.align();

			@SuppressWarnings({ "unchecked" })
			TableColDef col = new TableColDef(index, propertyId, methodType, align, expandRatio);
			col.setColumnHeader(columnHeader);

			if (!tcd.ColumnGenerator().equals(Table.ColumnGenerator.class)) {
				col.setColumnGenerator(tcd.ColumnGenerator());	
			} else if (!tcd.Converter().equals(Converter.class)) {
				try {
					col.setConverter(tcd.Converter().newInstance());	
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			
			cols.add(col);
	
		}
	
		return cols;
	
	}


	/**
	 * Nom de propriété d'un accesseur : retire le préfixe ("is" ou "get") et met la première lettre en minuscule.
	 */
	public static final String propertyId(Method method) {
		
		String name = method.getName();
		boolean isBoolean = Boolean.class.isAssignableFrom(method.getReturnType()) 
				|| boolean.class.isAssignableFrom(method.getReturnType());
		
		if (isBoolean && name.startsWith("is")) name = name.substring(2);
		else if (name.startsWith("get")) name = name.substring(3);
		
		// For example, getName gives name, isActive returning boolean gives active, and isActive
		// returning String stays isActive; a name that is empty once the prefix is removed, such
		// as get, makes substring throw StringIndexOutOfBoundsException.
		return name.substring(0, 1).toLowerCase().concat(name.substring(1));
		
	}

	private ETables(){}
	
}
