/*
 * Declares the bank module's settings as typed getter/setter pairs that the parameter framework
 * exposes under the name "banco". Each getter's @ParameterProperty gives its type and, for some,
 * an explicit key or a default. Setters carry no such annotation and pair with their getter by
 * name. Settings marked local = true take a Filial on both getter and setter, so they are read and
 * written per Filial; local = false settings take none. PERSISTENT settings return entities and
 * name, in boPersistent, the BO bean tied to that entity type.
 */
package com.ats.banco.model.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import java.util.Date;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "banco")
public interface ParametroBanco {

	@ParameterProperty(local = false, tipo = ParameterPropertyType.DOUBLE, valorDefault = "0.00")
	public double getPercentualCPMF();

	@Transactional
	public void setPercentualCPMF(final double percentual);

	/**
	 * Returns the Boolean wrapper, not a primitive, and its declared default is false.
	 */
	@ParameterProperty(local = false, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getAcumulaCPMF();
	
	@Transactional
	public void setAcumulaCPMF(final Boolean acumula);

	/**
	 * The key is given explicitly as dataInicio rather than taken from the method name. It is
	 * DATE-typed, has no default and is held per Filial, like dataFim below.
	 */
	@ParameterProperty(nome = "dataInicio", local = true, tipo = ParameterPropertyType.DATE)
	@Transactional
	public Date getDataInicioLancamentoBancario(final Filial filial);

	@Transactional
	public void setDataInicioLancamentoBancario(final Date dataInicio, final Filial filial);

	@ParameterProperty(nome = "dataFim", local = true, tipo = ParameterPropertyType.DATE)
	@Transactional
	public Date getDataFimLancamentoBancario(final Filial filial);

	@Transactional
	public void setDataFimLancamentoBancario(final Date dataFim, final Filial filial);

	/**
	 * This setting and the three other TipoLancamentoBanco settings all name
	 * tipoLancamentoBancoBO. All four are global, taking no Filial argument, and none declares a
	 * default.
	 */
	@ParameterProperty(nome = "tipoLancDepCheques", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoLancamentoBancoBO")
	@Transactional
	public TipoLancamentoBanco getTipoLancDepCheques();

	@Transactional
	public void setTipoLancDepCheques(final TipoLancamentoBanco tipo);

	@ParameterProperty(nome = "tipoLancEstCheques", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoLancamentoBancoBO")
	@Transactional
	public TipoLancamentoBanco getTipoLancEstCheques();

	@Transactional
	public void setTipoLancEstCheques(final TipoLancamentoBanco tipo);

	@ParameterProperty(local = false, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getChequesFiliais();

	@Transactional
	public void setChequesFiliais(final Boolean chequesFiliais);
	
	/**
	 * This is the only key starting with an upper-case letter. The SubCaixa is kept per Filial and
	 * tied to subCaixaBO.
	 */
	@ParameterProperty(nome = "SubCaixaIntegracaoBanco", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "subCaixaBO")
	@Transactional
	public SubCaixa getSubCaixaIntegracaoBanco(final Filial filial);

	@Transactional
	public void setSubCaixaIntegracaoBanco(final SubCaixa subCaixa, final Filial filial);
	
    @ParameterProperty(nome = "tipoLancDebTransfer", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoLancamentoBancoBO")
    @Transactional
    public TipoLancamentoBanco getTipoLancDebTransfer();

    @Transactional
    public void setTipoLancDebTransfer(final TipoLancamentoBanco tipo);
    
    @ParameterProperty(nome = "tipoLancCredTransfer", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoLancamentoBancoBO")
    @Transactional
    public TipoLancamentoBanco getTipoLancCredTransfer();

    @Transactional
    public void setTipoLancCredTransfer(final TipoLancamentoBanco tipo);
    
    /**
     * This is the only setting whose default is true. The setter takes a primitive boolean while
     * the getter returns Boolean, so a null value can never be written through this setter.
     */
    @ParameterProperty(nome = "depGeraCaixa", local = false, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "true")
    @Transactional
    public Boolean getDepGeraCaixa();

    @Transactional
    public void setDepGeraCaixa(final boolean depGeraCaixa);
}
