/*
 * Abstract base for every CRM-synchronized entity, holding an id and a version for each side
 * (local and CRM). On output, Jackson serializes an instance through convertToJson, which builds a
 * wrapper with module_name and name_value_list. On input, each subclass's JSON creator receives
 * that same wrapper and passes it to the protected constructor here. That constructor reparses the
 * props into the concrete subclass and copies them onto this instance.
 */
package com.ats.crm.sync.pojo.entity;

import com.ats.crm.sync.annotation.ModuloCRM;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonValue;

public abstract class EntityCRM implements Serializable {

	private static final long serialVersionUID = -232135134875311364L;

	private Long idERP;
	private Date versionERP;
	private String idCRM;
	private String versionCRM;

	// ID do pojo no ERP
	@JsonProperty("id_erp_c")
	public Long getIdERP() {
		return this.idERP;
	}

	// Data de atualização da entidade no erp
	@JsonProperty("version_erp")
	public Date getVersionERP() {
		return this.versionERP;
	}

	// ID do pojo no CRM
	@JsonProperty("id_crm")
	public String getIdCRM() {
		return this.idCRM;
	}

	// Data de atualização da entidade no CRM
	@JsonProperty("version_crm")
	public String getVersionCRM() {
		return this.versionCRM;
	}

	public void setIdERP(Long idERP) {
		this.idERP = idERP;
	}

	public void setVersionERP(Date versionERP) {
		this.versionERP = versionERP;
	}

	public void setIdCRM(String idCRM) {
		this.idCRM = idCRM;
	}

	public void setVersionCRM(String versionCRM) {
		this.versionCRM = versionCRM;
	}

	@JsonIgnore
	public String getModuleName() {
		// Reads the annotation from the runtime subclass. A subclass without ModuloCRM yields
		// null, and that null is then sent as module_name.
		ModuloCRM modulo = getClass().getAnnotation(ModuloCRM.class);
		return modulo != null ? modulo.nome() : null;
	}

	/**
	 * Objeto auxiliar para separar do objeto normal somente as propriedades anotadas com JsonProperty, enviadas ao CRM
	 */
	@JsonValue
	@SuppressWarnings("unused")
	private Object convertToJson() {

		// A HashMap, so the keys inside name_value_list come out in no fixed order; only the outer
		// wrapper's order is kept.
		Map<String, Object> props = new HashMap<>();

		try {

			// Bean info for the runtime class also covers the inherited getters above, so
			// id_erp_c, version_erp, id_crm and version_crm are sent with every entity. Object's
			// getClass has no JsonProperty and is skipped.
			BeanInfo info = Introspector.getBeanInfo(getClass());
			for (PropertyDescriptor pd : info.getPropertyDescriptors()) {

				//Só preenche a propriedade se estiver anotada com JsonProperty; usa o valor da anotação como nome, senão o nome da propriedade
				Method reader = pd.getReadMethod();
				if (reader != null) {
					JsonProperty anot = reader.getAnnotation(JsonProperty.class);
					if (anot != null) {

						// An empty annotation value falls back to the lowercased property name.
						// For example, FabricanteCRM.getNome gives property nome and key "nome",
						// and a bare annotation on a property named codigoIBGE would give
						// "codigoibge".
						String name = !NullUtil.isEmpty(anot.value()) ? anot.value() : pd.getName().toLowerCase();
						// Null property values are still put in the map, so they are sent as
						// explicit null entries rather than left out.
						props.put(name, reader.invoke(this));
					}
				}
			}

		} catch (Exception e) {

		}

		//LinkedHashMap para garantir a ordem
		Map<String, Object> map = new LinkedHashMap<>();
		// The module name is placed first and the property map second, in the insertion order the
		// LinkedHashMap keeps.
		map.put("module_name", getModuleName());
		map.put("name_value_list", props);

		return map;
	}

	protected EntityCRM() {

	}

	@JsonCreator
	protected EntityCRM(@JsonProperty("module_name") String module, @JsonProperty("name_value_list") Object props) {

		this();

		// With null props the instance stays empty. The module argument is never used, so the
		// module name always comes from the annotation.
		if (props != null) {

			//Converte as propriedades recebidas em um objeto desta classe
			String json = JSONUtil.toJSON(props);
			// Builds a second instance of the runtime subclass from the received key/value map.
			// The props object is first turned back into JSON text so it can be bound with the CRM
			// key names.
			Object o = JSONUtil.fromJSON(json, getClass());

			//Copia as propriedades do objeto gerado para esta instância
			ClassUtil.copiaPropriedades(o, this);
		}
	}

}
