/*
 * Audited, search-indexed catalog entity adding a code and an ordering number to CadastroBase.
 * Both are unique and required at the database level, so no two sections may share a code or a
 * position.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class Secao extends CadastroBase {

    private static final long serialVersionUID = 8373003802149753752L;

    private String codigo;

    private Integer ordem;

    /**
     * Code is capped at 10 characters by the column and also indexed for search.
     */
    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    @Column(unique = true, nullable = false, length = 10)
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * Unique ordem means reordering two sections needs a free intermediate value, or the swap
     * violates the constraint.
     */
    @Column(unique = true, nullable = false)
    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }
}
