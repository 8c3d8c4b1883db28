/*
 * Gadget that totals receivable documents for the configured branches, over a due-date window
 * reaching back a configured number of days. It compares the resulting overdue percentage against
 * a target. New configurations default to 90 days and a target of `BigDecimalUtil.CEM`.
 * `verificaEnvioMensagem` can send an SMS to the current user when the comparison flips to
 * exceeded. It stores the flag in the parameter, so each later call only reacts to a change. The
 * data, SMS and access services are injected by `@Resource`.
 */
package com.ats.dashboard.view.bean.impl;

import com.ats.dashboard.model.pojo.auxiliar.config.IndiceInadimplenciaGadgetConfig;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.TotalGeralDocumentos;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.message.service.SmsService;
import com.sun.faces.config.ConfigurationException;

import java.text.MessageFormat;
import java.util.Date;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IndiceInadimplenciaGadgetBean 
		extends AbstractGadgetBean<TotalGeralDocumentos, IndiceInadimplenciaGadgetConfig>
{
    private static final Logger logger = LoggerFactory.getLogger(IndiceInadimplenciaGadgetBean.class);
	
	@Override
	public TotalGeralDocumentos carregaValor()
	{
		logger.info("---------------------------- Início processamento gadget índice de inadimplência: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));
	
		IndiceInadimplenciaGadgetConfig param = this.getParametro();
		
		ConsultaSinteticaVencRecFilter filtro = new ConsultaSinteticaVencRecFilter();
		filtro.setFiliais(param.getFiliais());
		// A null day count is passed through `NullUtil.integerNotNull` before building the
		// retroactive period.
		filtro.setPeriodoVencimento(PeriodoUtil.diasRetroativos(NullUtil.integerNotNull(param.getDiasRetroativos())));
		
		TotalGeralDocumentos totalGeralDocumentos = getDocumentoBO().totalDocumentos(filtro);
		
		logger.info("---------------------------- Fim processamento gadget índice de inadimplência: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));
		
		return totalGeralDocumentos;
	}
	
	@Override
	public IndiceInadimplenciaGadgetConfig criaParametro()
	{
		IndiceInadimplenciaGadgetConfig config = new IndiceInadimplenciaGadgetConfig();
		config.setDiasRetroativos(90);
		config.setMetaPercentual(BigDecimalUtil.CEM);
		return config;
	}

	@Override
	public void refresh()
	{
		super.refresh();
	}

	@Override
	public Class<IndiceInadimplenciaGadgetConfig> getClasseParametro()
	{
		return IndiceInadimplenciaGadgetConfig.class;
	}
	
	/**
	 * Strict comparison: a percentage equal to the target does not count as exceeded. `getValor`
	 * must already be loaded.
	 */
	public boolean isEstouroMeta()
	{
		if (getValor().getInadimplenciaPerc().compareTo(getParametro().getMetaPercentual()) > 0)
		{
			return true;
		}
		return false;
	}
	
	public boolean isEstouroDesejavel()
	{
		if (getValor().getInadimplenciaPerc().compareTo(getParametro().getMetaPercentual()) > 0)
		{
			return true;
		}
		return false;
	}	
	
	/**
	 * Acts only when SMS alerts are enabled and the exceeded state differs from the stored one. An
	 * SMS goes out only on the change to exceeded, while a change back only updates the stored
	 * flag.
	 */
	public void verificaEnvioMensagem()
	{
		if (! NullUtil.booleanNotNull(getParametro().getAlertarSms()))
		{
			return;
		}
		
		boolean estourou = isEstouroMeta();
		if (estourou == NullUtil.booleanNotNull(getParametro().getEstourou()))
		{
			logger.debug("Situação não mudou.");
			return;
		}
		
		try
		{
			if (estourou)
			{
				Usuario usuario = getAcessoService().getUsuario();
				// Fails when the user or the user's phone is missing. The exception goes to the
				// catch, so nothing is saved and the next call tries again.
				new ValidationDSL().naoNulo("usuario", usuario)
					.valida().naoNulo("celular do usuário", usuario.getCelular())
					.valida();

				// The decimal point in the percentage is replaced by a comma, e.g. 12.50 becomes
				// "12,50".
				String mensagem = MessageFormat.format("Atencao: a inadimplencia atingiu o valor de {0}%",
						getValor().getInadimplenciaPerc().toString().replaceAll("\\.", ","));
				
				// Joins area code and number, with nulls taken as given by
				// `NullUtil.stringNotNull`, and passes the result through
				// `StringUtil.somenteDigitos`.
				String celular = StringUtil.somenteDigitos(NullUtil.stringNotNull(usuario.getCelular().getDdd()) 
							+ NullUtil.stringNotNull(usuario.getCelular().getFone()));

				logger.warn(mensagem);
				
				getSmsService().envia(celular, mensagem);
			}
			
			// The flag is stored only after a successful send, or right away for the change back.
			// A failed send leaves the old state, so the alert is retried.
			getParametro().setEstourou(estourou);
			salvaParametro(getParametro());			
		}
		catch (Exception e)
		{
			logger.error("Erro ao enviar a mensagem SMS.", e);
		}
		
	}
	
	private DocumentoBO<Documento> documentoBO;
	
	public DocumentoBO<Documento> getDocumentoBO()
	{
		if (documentoBO == null)
		{
			throw new ConfigurationException("BO de documentos não informado.");
		}
		
		return documentoBO;
	}
	
	/**
	 * Bound to the receivables BO, so totals cover only documents to receive.
	 */
	@Resource(name = "documentoReceberBO")
	public void setDocumentoBO(DocumentoBO<Documento> documentoBO)
	{
		this.documentoBO = documentoBO;
	}
	
	private SmsService smsService;
	
	public SmsService getSmsService()
	{
		if (smsService == null)
		{
			throw new ConfigurationException("Serviço de SMS não informado.");
		}
		
		return smsService;
	}
	
	@Resource(name = "smsService")
	public void setSmsService(SmsService smsService)
	{
		this.smsService = smsService;
	}
	
	private AcessoService<Permissao> acessoService;
	
	public AcessoService<Permissao> getAcessoService()
	{
		if (acessoService == null)
		{
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		
		return acessoService;
	}
	
	@Resource(name = "acessoService")
	public void setAcessoService(AcessoService<Permissao> acessoService)
	{
		this.acessoService = acessoService;
	}	
}
