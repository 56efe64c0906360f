/*
 * Save and delete operations for a bean type. MappedBeanCrud runs them on a bean by first
 * converting it to an entity and then passing it to a CRUD of that entity type.
 */
package com.vd.runtime.patterns;

public interface BeanCrud<BEAN> {

	void save(BEAN beans);

	void delete(BEAN beans);

	public static abstract class MappedBeanCrud<BEAN, ENTITY> implements BeanCrud<BEAN> {

		private final BeanCrud<ENTITY> entityCrud;

		public MappedBeanCrud(BeanCrud<ENTITY> entityCrud) {
			this.entityCrud = entityCrud;
		}

		/**
		 * Neither save nor delete calls toBean; only toEntity is used.
		 */
		public abstract BEAN toBean(ENTITY entity);

		public abstract ENTITY toEntity(BEAN bean);

		/**
		 * The methods are final, so subclasses can change only the mapping, never the delegation.
		 */
		@Override
		public final void save(BEAN bean) {
			entityCrud.save(toEntity(bean));
		}

		@Override
		public final void delete(BEAN bean) {
			entityCrud.delete(toEntity(bean));
		}

	}
}
