/*
 * Base for converters that read persistent pojos and produce Protheus entities. listaEntidades
 * asks getAcao which list to read: the sync list by default, or the exclusion list when a subclass
 * overrides it. It then passes each pojo to the subclass converteProtheus and collects the
 * non-null results. The Pojo and Entity classes are read once from the generic type arguments and
 * cached in fields. The three collaborators come in through setters, and their getters throw
 * ConfigurationException while unset, so the setters must run before any listing. Shared helpers
 * format dates, clean and size text, and round money values.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.protheus.sync.bo.ExclusaoProtheusBO;
import com.ats.protheus.sync.bo.UtilityProtheusBO;
import com.ats.protheus.sync.facade.HistoricoSyncProtheusCadastroFacade;
import com.ats.protheus.sync.facade.ProcessaEntityProtheusFacade;
import com.ats.protheus.sync.pojo.HistoricoSyncProtheus;
import com.ats.protheus.sync.pojo.entity.EntityProtheus;
import com.ats.protheus.sync.pojo.enumeration.AcaoSync;
import com.ats.protheus.sync.pojo.enumeration.StatusSync;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ResolvableType;

public abstract class ProcessaEntityProtheusFacadeImpl<Entity extends EntityProtheus, Pojo extends PersistentImpl> implements ProcessaEntityProtheusFacade<Entity, Pojo> {

	private static final Logger logger = LoggerFactory.getLogger(ProcessaEntityProtheusFacadeImpl.class);

	/**
	 * DATE_FORMAT gives eight digits with no separators; TIME_FORMAT gives a 24-hour clock with
	 * minutes.
	 */
	private final String DATE_FORMAT = "yyyyMMdd";
	private final String TIME_FORMAT = "HH:mm";

	private UtilityProtheusBO<?> utilityBO;

	private ExclusaoProtheusBO<?> exclusaoBO;

	private HistoricoSyncProtheusCadastroFacade<HistoricoSyncProtheus> historicoSyncFacade;

	/**
	 * Both class fields stay null until mapeiaClasses fills them on the first getClassPojo or
	 * getClassEntity call.
	 */
	private Class<Pojo> classPojo;

	private Class<Entity> classEntity;

	@Override
	public List<Pojo> buscaItensSincronizar(final Date ultimoVersion) {
		// The BO returns an untyped list, so this cast is unchecked.
		return (List<Pojo>) this.getUtilityBO().genericBuscaItensSincronizar(ultimoVersion, getClassPojo());
	}

	@Override
	public List<Pojo> buscaItensExcluir(final Date ultimoVersion) {
		return (List<Pojo>) this.getExclusaoBO().genericBuscaItensExcluir(ultimoVersion, getClassPojo());
	}

	@Override
	public List<Entity> listaEntidades(final Date ultimoVersion) throws Exception {
		List<Pojo> pojoList = null;

		/* Seleciona a lista de acordo com o tipo de AÇÃO configurada */
		if (this.getAcao().equals(AcaoSync.SINCRONIZACAO)) {
			pojoList = NullUtil.listNotNull(buscaItensSincronizar(ultimoVersion));
		} else if (this.getAcao().equals(AcaoSync.EXLCLUSAO)) {
			pojoList = NullUtil.listNotNull(buscaItensExcluir(ultimoVersion));
		}

		final List<Entity> entityList = new ArrayList<>();
		/* Efetua a conversão dos pojos para entity protheus */
		for (Pojo pojo : pojoList) {
			try {
				// A converter that returns null drops the pojo silently, with no history entry.
				Entity entity = converteProtheus(pojo);

				if (entity != null) {
					entityList.add(entity);
				}
			} catch (NullPointerException | ConfigurationException | ValidationException e) {
				gravaHistoricoException(e, pojo);
				return entityList;
			}
		}

		return entityList;
	}

	private void mapeiaClasses() {
		// Resolution runs only while either class is still unknown, so after a success the lookup
		// is never repeated.
		if ((classPojo == null) || (classEntity == null)) {
			/* Recupera as classes informadas nos tipos genéricos Entity e Pojo */
			final Class<?>[] arguments = ResolvableType.forClass(this.getClass()).as(ProcessaEntityProtheusFacadeImpl.class).resolveGenerics();
			for (final Class<?> classe : arguments) {
				// Each type argument is matched by its supertype, not by its position, so the
				// order of the generic parameters does not matter.
				if (PersistentImpl.class.isAssignableFrom(classe)) {
					classPojo = (Class<Pojo>) classe;
				}
				if (EntityProtheus.class.isAssignableFrom(classe)) {
					classEntity = (Class<Entity>) classe;
				}
			}
		}
	}

	@Override
	public Class<Pojo> getClassPojo() {
		mapeiaClasses();

		if (classPojo == null) {
			throw new ConfigurationException("Não foi possível identificar a classe do pojo persistente.");
		}

		return classPojo;
	}

	@Override
	public Class<Entity> getClassEntity() {
		mapeiaClasses();

		if (classEntity == null) {
			throw new ConfigurationException("Não foi possível identificar a classe da entity protheus.");
		}

		return classEntity;
	}

	public String formatDate(final Date date) {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe; it
		// uses the default time zone.
		final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		return format.format(date);
	}

	public String formatTime(final Date time) {
		final SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
		return format.format(time);
	}

	private String removeAcentos(final String texto) {
		// NFD splits an accented letter into its base letter plus a combining mark, and the regex
		// then drops every non-ASCII character, so "ação" becomes "acao".
		return (texto == null) ? "" : Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
	}

	private String stringToUtf8(final String texto) {
		String utf8 = "";

		try {
			/* Remove a acentuação e converte o texto para utf-8 */
			utf8 = new String(removeAcentos(texto).getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			// Only an unsupported charset name reaches here; the error is logged and an empty
			// string is returned.
			logger.error("Erro ao converter string em utf-8", e);
		}

		return utf8;
	}

	/**
	 * All three text helpers clean the text first, so they never receive null or accented
	 * characters.
	 */
	public String limitaTamanho(final String texto, final Integer tamanho) {
		return StringUtil.limitaTamanho(stringToUtf8(texto), tamanho);
	}

	public String ultimos(final String texto, final Integer tamanho) {
		return StringUtil.ultimos(stringToUtf8(texto), tamanho);
	}

	public String strZero(final String texto, final Integer tamanho) {
		return StringUtil.strZero(stringToUtf8(texto), tamanho);
	}

	public Double roundedDouble(final Double value) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675 (stored a little below)
		// rounds to 2.67, not 2.68.
		return value == null ? 0D : roundedDouble(new BigDecimal(value)).doubleValue();
	}

	public Double roundedDouble(final BigDecimal value) {
		return value == null ? 0D : roundedDouble(value, 2).doubleValue();
	}

	public Double roundedDouble(final BigDecimal value, final Integer precision) {
		// HALF_EVEN sends exact ties to the even digit: 0.125 becomes 0.12 and 0.375 becomes 0.38.
		return value == null ? 0D : value.setScale(precision, BigDecimal.ROUND_HALF_EVEN).doubleValue();
	}

	public void gravaHistoricoException(final Exception exception, Pojo pojo) {
		final HistoricoSyncProtheus historico = new HistoricoSyncProtheus();
		historico.setIdPojo(pojo.getId());
		historico.setVersionSync(pojo.getVersion());
		// getClassPojo can throw ConfigurationException here, and that exception escapes the catch
		// in listaEntidades.
		historico.setClassPojo(this.getClassPojo().getCanonicalName());
		historico.setStatus(StatusSync.ERRO);

		if (exception instanceof ValidationException) {
			historico.setMensagem(((ValidationException) exception).getMensagens().toFormattedString());
		} else if (exception instanceof NullPointerException) {
			// A fixed text is stored because a NullPointerException often has no message.
			historico.setMensagem("NullPointerException");
		} else {
			historico.setMensagem(exception.getMessage());
		}

		// The history facade getter also throws if it was never set, so a failed conversion then
		// ends with a ConfigurationException.
		this.getHistoricoSyncFacade().inclui(historico);
	}

	@Override
	public AcaoSync getAcao() {
		// Subclasses that produce exclusions override this to switch listaEntidades to
		// buscaItensExcluir.
		return AcaoSync.SINCRONIZACAO;
	}

	public UtilityProtheusBO<?> getUtilityBO() {
		// The check runs on each call rather than at setup, so a missing setter shows up only when
		// listing first runs.
		if (this.utilityBO == null) {
			throw new ConfigurationException("UtilityBO não foi configurado.");
		}

		return utilityBO;
	}

	public void setUtilityBO(final UtilityProtheusBO<?> utilityBO) {
		this.utilityBO = utilityBO;
	}

	public ExclusaoProtheusBO<?> getExclusaoBO() {
		if (this.exclusaoBO == null) {
			throw new ConfigurationException("ExclusaoBO não foi configurado.");
		}

		return exclusaoBO;
	}

	public void setExclusaoBO(final ExclusaoProtheusBO<?> exclusaoBO) {
		this.exclusaoBO = exclusaoBO;
	}

	public HistoricoSyncProtheusCadastroFacade<HistoricoSyncProtheus> getHistoricoSyncFacade() {
		if (this.historicoSyncFacade == null) {
			throw new ConfigurationException("HistoricoSyncFacade não foi configurado.");
		}

		return historicoSyncFacade;
	}

	public void setHistoricoSyncFacade(HistoricoSyncProtheusCadastroFacade<HistoricoSyncProtheus> historicoSyncFacade) {
		this.historicoSyncFacade = historicoSyncFacade;
	}

}
