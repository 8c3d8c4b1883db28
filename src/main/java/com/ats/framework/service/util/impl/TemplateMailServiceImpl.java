/*
 * Sends one templated e-mail per recipient. Each body is rendered by the injected TemplateService
 * from mail/<name>.ftl using the sender, that recipient and the caller's global parameters, then
 * handed to the injected MailService. The subject comes from the first title element of the
 * rendered body, falling back to the given subject. Recipients are validated and duplicates merged
 * in the caller's list before sending. A failure for one recipient is logged and collected without
 * stopping the others. All collected failures go to ValidationUtil.trataMensagens once every
 * recipient has been tried.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.pojo.impl.Destinatario;
import com.ats.framework.service.template.TemplateService;
import com.ats.framework.service.util.MailService;
import com.ats.framework.service.util.TemplateMailService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;

/**
 * Template based (FreeMarker) mail service.
 * 
 */
public class TemplateMailServiceImpl implements TemplateMailService
{
    /** Logger. */
    private static final Logger logger = LoggerFactory.getLogger(TemplateMailServiceImpl.class);

    /** Pattern to extract the title element from the e-mail body. */
    private Pattern TITLE_PATTERN = Pattern.compile("<title\\s*>([^<]+)</title\\s*>");

    /** Format for the template name. */
    private MessageFormat FORMATO_NOME_TEMPLATE = new MessageFormat("mail/{0}.ftl");

    /**
     * Injected by setter; getMailService throws ConfigurationException when it is absent.
     */
    private MailService mailService;

    private TemplateService templateService;

    /**
     * Wraps the single recipient in a one-element list and uses the list overload.
     */
    @Override
    public void enviarEmail(Remetente remetente, Destinatario destinatario, String assunto, Collection<Resource> anexos,
            String nomeTemplate, Map<String, Object> paramGlobais)
    {
        enviarEmail(remetente, CollectionUtil.listOf(destinatario), assunto, anexos, nomeTemplate, paramGlobais);
    }

    @Override
    public void enviarEmail(Remetente remetente, List<Destinatario> destinatarios, String assunto,
            Collection<Resource> anexos, String nomeTemplate, Map<String, Object> paramGlobais)
    {
        //Validation
        new ValidationDSL()
                .falso("E-mail do remetente é obrigatório.", NullUtil.isEmpty(remetente.getEmailRemetente()))
                .falso("Deve ser informado ao menos um destinatário.", NullUtil.isEmpty(destinatarios)).valida();

        // Runs after the sender and list checks and before the loop, so each merged recipient is
        // rendered and sent once. It rewrites the caller's list in place, so that list must be
        // modifiable.
        trataDestinatariosRepetidos(destinatarios);

        //Collected failures
        ListaMensagens falhas = new ListaMensagens();

        // Each iteration catches its own failures, so one bad recipient does not prevent sending
        // to the rest.
        for (Destinatario destinatario : destinatarios)
        {
            try
            {
                // A missing name is replaced by the e-mail address, and this changes the caller's
                // recipient object. The template and the address pair then both see the new name.
                if (NullUtil.isEmpty(destinatario.getNome()))
                    destinatario.setNome(destinatario.getEmail());

                // The name now differs from the e-mail only if it was set before. Example: name
                // "Sales" with no e-mail gives "E-mail do destinatário Sales é obrigatório."; with
                // both empty the placeholder becomes a single space.
                new ValidationDSL().falso(
                        MessageFormat.format("E-mail do destinatário{0}é obrigatório.", (NullUtil.isEmpty(destinatario
                                .getNome()) ? " " : (" " + destinatario.getNome() + " "))),
                        NullUtil.isEmpty(destinatario.getEmail())).valida();

                String corpo = montaCorpo(remetente, destinatario, nomeTemplate, paramGlobais);

                // The subject depends on the rendered body, so it has to be computed after
                // montaCorpo.
                String titulo = montaAssunto(corpo, assunto);

                getMailService().enviar(remetente, montaEnderecoEmail(destinatario), titulo, corpo, anexos);
            }
            catch (ValidationException e)
            {
                logger.error("Problema de validação ao enviar e-mail para " + destinatario.getNome(), e);

                // Validation failures keep their own messages.
                falhas.adicionarLista(e.getMensagens());
            }
            catch (Exception e)
            {
                String mensagem = "Falha ao enviar e-mail para " + destinatario.getNome();

                logger.error(mensagem, e);

                // Any other exception, including a ConfigurationException from a missing service,
                // becomes a generic per-recipient error whose cause is kept only in the log.
                falhas.adicionarErro(mensagem);
            }
        }

        // Runs once, after the loop, so all recipient failures are reported together.
        ValidationUtil.trataMensagens(falhas);
    }

    /**
     * Mounts up the e-mail body.
     * 
     * @param remetente - sender of the e-mail
     * @param destinatario - person that receives the e-mail
     * @param templateNome - template to be used to generate the e-mail
     * @param paramGlobais - global parameters used by the template
     * @return the e-mail body with data-populated tags
     */
    protected String montaCorpo(Remetente remetente, Destinatario destinatario, String templateNome,
            Map<String, Object> paramGlobais)
    {
        //Template nome
        templateNome = FORMATO_NOME_TEMPLATE.format(new Object[]
        { templateNome });

        // By this point the name has become a path, for example welcome to mail/welcome.ftl. A
        // null map is replaced by an empty one so putAll always receives a map.
        paramGlobais = paramGlobais != null ? paramGlobais : new HashMap<String, Object>();

        // Global parameters are added after the fixed entries remetente and destinatario.
        Map<String, Object> params = new MapBuilder<String, Object>() //
                .put("remetente", remetente) //
                .put("destinatario", destinatario) //
                .putAll(paramGlobais) //
                .getMap();

        //Template service
        return getTemplateService().processaTemplate(templateNome, params);
    }

    /**
     * Builds the e-mail subject, which can be retrieved from <code>TITLE</code> tag at body, or the default message.
     * 
     * @param corpo - the e-mail final body
     * @param assuntoDefault - chosen subject if none is found on the body
     * @return the e-mail subject
     */
    protected String montaAssunto(String corpo, String assuntoDefault)
    {
        // Only the first title element counts; the match is case-sensitive and the text may not
        // contain '<'. Example: "<title> Welcome </title>" gives "Welcome".
        Matcher mat = TITLE_PATTERN.matcher(corpo);
        if (mat.find())
            return mat.group(1).trim();

        // Without a title, the given subject is used, passed through NullUtil.stringNotNull.
        return NullUtil.stringNotNull(assuntoDefault);
    }

    /**
     * Removes repeated recipients, taking the name of a repeated one when the kept one has no name.
     * 
     * @param destinatarios - list of recipients
     */
    protected void trataDestinatariosRepetidos(List<Destinatario> destinatarios)
    {
        // A null or empty list is left as is.
        if (NullUtil.isEmpty(destinatarios))
            return;

        List<Destinatario> list = new ArrayList<>();

        for (Destinatario destinatario : NullUtil.listNotNull(destinatarios))
        {
            // indexOf relies on Destinatario.equals to decide what counts as repeated. The first
            // occurrence keeps its position.
            int index = list.indexOf(destinatario);

            if (index >= 0)
            {
                Destinatario actual = list.get(index);

                // Only fills a missing name and never replaces an existing one. Example: two equal
                // entries, the first unnamed and the second named "Sales", leave one entry named
                // "Sales".
                if (NullUtil.isEmpty(actual.getNome()))
                    actual.setNome(destinatario.getNome());
            }
            else
                list.add(destinatario);
        }

        // Clearing and refilling writes the result back into the caller's list instead of
        // returning a new one.
        destinatarios.clear();
        destinatarios.addAll(list);
    }

    /**
     * Builds a chave-valor ({@link ChaveValor}) object to represent the e-mail address.
     * 
     * @param destinatario - represented recipient
     * @return the chave-valor representation to the {@link Destinatario} object
     */
    protected Collection<ChaveValor<String, String>> montaEnderecoEmail(Destinatario destinatario)
    {
        // The e-mail is the key and the display name the value; enviarEmail has already defaulted
        // the name to the e-mail.
        ChaveValor<String, String> cv = new ChaveValorImpl<>(destinatario.getEmail(), destinatario.getNome());

        return CollectionUtil.listOf(cv);
    }

    public TemplateService getTemplateService()
    {
        // Checked on every access, so a missing service is found only when a body is rendered.
        // That happens inside the per-recipient try, where it is recorded as a send failure.
        if (templateService == null)
            throw new ConfigurationException("Serviço de templates não informado.");

        return templateService;
    }

    public void setTemplateService(TemplateService templateService)
    {
        this.templateService = templateService;
    }

    public MailService getMailService()
    {
        // Same as getTemplateService: a missing service fails each recipient separately instead of
        // failing the whole call up front.
        if (mailService == null)
            throw new ConfigurationException("Serviço de e-mail não informado.");

        return mailService;
    }

    public void setMailService(MailService mailService)
    {
        this.mailService = mailService;
    }

}
