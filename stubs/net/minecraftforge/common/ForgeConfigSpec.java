// Stand-in for Forge's ForgeConfigSpec: config values with defaults and comments, loaded from a TOML file through NightConfig.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec
{
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values)
    {
        this.values = values;
    }

    // Reads the file, writing every missing value into it with its default and comment, as Forge does
    public void load(Path file)
    {
        try
        {
            Files.createDirectories(file.getParent());
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.of(file, TomlFormat.instance()))
        {
            config.load();
            for (ConfigValue<?> value : values)
            {
                if (!config.contains(value.path))
                {
                    config.set(value.path, value.defaultValue);
                    config.setComment(value.path, value.comment);
                }
                value.loaded = config.get(value.path);
            }
            config.save();
        }
    }

    public static class Builder
    {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        // The comment of the next value defined
        public Builder comment(String comment)
        {
            this.comment = comment;
            return this;
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator)
        {
            ConfigValue<List<? extends T>> value = new ConfigValue<>(path, comment, defaultValue, o -> o instanceof List<?> list && list.stream().allMatch(elementValidator));
            values.add(value);
            comment = null;
            return value;
        }

        public ForgeConfigSpec build()
        {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T>
    {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private Object loaded;

        private ConfigValue(String path, String comment, T defaultValue, Predicate<Object> validator)
        {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        // The loaded value, or the default where the file holds an invalid one
        @SuppressWarnings("unchecked")
        public T get()
        {
            if (loaded == null)
            {
                throw new IllegalStateException("Cannot get config value before config is loaded");
            }
            // An invalid value stays in the file, and each get falls back to the default. Forge
            // instead corrects the value when it loads the file and saves the corrected file.
            return validator.test(loaded) ? (T) loaded : defaultValue;
        }
    }
}
