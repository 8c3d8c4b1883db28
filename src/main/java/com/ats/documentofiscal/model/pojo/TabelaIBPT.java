/*
 * Row of the IBPT table of approximate taxes for a state: the NCM, NBS or service-list code with its
 * exception, the national, import, state and city rates, the validity and the version imported, and
 * who imported it and when.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Estado;
import com.ats.documentofiscal.model.pojo.enumeration.TipoCodigoTabelaIBPT;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Entity that is also indexed by Hibernate Search, so the properties marked with Field below can
 * be found through the full-text index as well as by ordinary queries.
 */
@Indexed
@Entity
public class TabelaIBPT extends PersistentImpl {

	private static final long serialVersionUID = 24824545179051095L;

	/**
	 * The state whose rates this row carries. It is loaded lazily, so reading it after the session
	 * is closed fails unless it was fetched beforehand.
	 */
	private Estado estado;
	/**
	 * The code and its exception are Integers, so leading zeros are not kept: a code typed as
	 * 01012100 is stored and read back as 1012100.
	 */
	private Integer codigo;
	private Integer ex;
	/**
	 * Set by the setter and stored as the constant's name, in at most 20 characters. Renaming a
	 * constant leaves rows saved under the old name unreadable.
	 */
	private TipoCodigoTabelaIBPT tabela;
	private String descricao;
	/**
	 * All four rates use precision 7 and scale 2, so each holds at most five integer digits and
	 * two decimals, such as 99999.99.
	 */
	private BigDecimal aliqNac;
	private BigDecimal aliqImp;
	private BigDecimal aliqEstadual;
	private BigDecimal aliqMunicipal;
	/**
	 * The validity dates are mapped as DATE, so only the day is stored and any time of day set
	 * here is lost on save.
	 */
	private Date vigenciaInicio;
	private Date vigenciaFim;
	/**
	 * chave is indexed as one untokenized term, so a search on it must match the whole value.
	 * descricao, by contrast, is tokenized and can be matched word by word.
	 */
	private String chave;
	private String versao;
	private String fonte;
	/**
	 * Mapped as TIMESTAMP, so the time of the import is kept, unlike the validity dates.
	 */
	private Date dataImportacao;
	private Usuario usuario;

	/**
	 * The mapping annotations sit on the getters, so JPA uses property access: it loads and saves
	 * every property through these getters and setters, and any logic added to them runs on each
	 * load and save.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public Integer getEx() {
		return ex;
	}

	public void setEx(Integer ex) {
		this.ex = ex;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public TipoCodigoTabelaIBPT getTabela() {
		return tabela;
	}

	public void setTabela(TipoCodigoTabelaIBPT tabela) {
		this.tabela = tabela;
	}

	@Field
	@Column(length = 2000)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(precision = 7, scale = 2)
	public BigDecimal getAliqNac() {
		return aliqNac;
	}

	public void setAliqNac(BigDecimal aliqNac) {
		this.aliqNac = aliqNac;
	}

	@Column(precision = 7, scale = 2)
	public BigDecimal getAliqImp() {
		return aliqImp;
	}

	public void setAliqImp(BigDecimal aliqImp) {
		this.aliqImp = aliqImp;
	}

	@Column(precision = 7, scale = 2)
	public BigDecimal getAliqEstadual() {
		return aliqEstadual;
	}

	public void setAliqEstadual(BigDecimal aliqEstadual) {
		this.aliqEstadual = aliqEstadual;
	}

	@Column(precision = 7, scale = 2)
	public BigDecimal getAliqMunicipal() {
		return aliqMunicipal;
	}

	public void setAliqMunicipal(BigDecimal aliqMunicipal) {
		this.aliqMunicipal = aliqMunicipal;
	}

	@Temporal(TemporalType.DATE)
	public Date getVigenciaInicio() {
		return vigenciaInicio;
	}

	public void setVigenciaInicio(Date vigenciaInicio) {
		this.vigenciaInicio = vigenciaInicio;
	}

	@Temporal(TemporalType.DATE)
	public Date getVigenciaFim() {
		return vigenciaFim;
	}

	public void setVigenciaFim(Date vigenciaFim) {
		this.vigenciaFim = vigenciaFim;
	}

	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 20)
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	@Column(length = 20)
	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	@Column(length = 60)
	public String getFonte() {
		return fonte;
	}

	public void setFonte(String fonte) {
		this.fonte = fonte;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataImportacao() {
		return dataImportacao;
	}

	public void setDataImportacao(Date dataImportacao) {
		this.dataImportacao = dataImportacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
