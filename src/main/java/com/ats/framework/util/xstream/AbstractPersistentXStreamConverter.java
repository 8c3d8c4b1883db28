/*
 * Serialises any Persistent with XStream as just its class name and id, and rebuilds it on reading
 * through busca, which subclasses supply. No field other than these two nodes is written or read.
 */
package com.ats.framework.util.xstream;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PersistentUtil;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;

public abstract class AbstractPersistentXStreamConverter implements Converter {
	
	@Override
	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class classe) {
		return Persistent.class.isAssignableFrom(classe);
	}

	@Override
	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext ctx) {
		Class<?> classe = PersistentUtil.classe(value);
		Long id = PersistentUtil.getId((Persistent)value);
		
		writer.startNode("classe");
		writer.setValue(classe.getName());
		writer.endNode();
		
		// A null id leaves out the id node, so unmarshal then passes null to busca.
		if (id != null) {
			writer.startNode("id");
			writer.setValue(id.toString());
			writer.endNode();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext ctx) {
		String nomeClasse = null;
		try {
			Long id = null;
			// Children may come in any order; names other than classe and id are skipped.
			while (reader.hasMoreChildren()) {
				reader.moveDown();

				if ("classe".equals(reader.getNodeName())) {
					nomeClasse = reader.getValue();
				} else if ("id".equals(reader.getNodeName())) {
					id = Long.parseLong(reader.getValue());
				}

				reader.moveUp();
			}

			// Without a classe node, the type XStream expects at this point is used.
			Class<Persistent> classe = nomeClasse == null ? ctx.getRequiredType() : (Class<Persistent>)Class.forName(nomeClasse);
			return busca(classe, id);
		} catch (ClassNotFoundException e) {
			// An unknown class name is reported as XStream's CannotResolveClassException.
			throw new CannotResolveClassException(nomeClasse);
		}
	}
	
	protected abstract Persistent busca(Class<Persistent> classe, Long id);
}
